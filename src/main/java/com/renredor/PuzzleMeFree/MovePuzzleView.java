/*
 * Implements a swap puzzle on top of the shared board: a tile is dragged, and on release it trades
 * places in order with the tile it overlapped most. onTouch moves the square rectangles and picks
 * the drop target. onDraw paints the frame, move counter, tiles, highlight and dragged tile from
 * that same state. A release that leaves every slot holding its own tile ends the game, stops the
 * timer and opens the score dialog.
 */
package com.renredor.PuzzleMeFree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MovePuzzleView extends PuzzleBaseClass {


	/**
	 * newSquareId is the slot the dragged tile would swap with, or -1 for none; intersectArea is
	 * the largest overlap found during the current move event.
	 */
	int newSquareId = -1, intersectArea, selectionSquare;
	Rect intersectRect = new Rect();
	boolean actionMove = false;


	public MovePuzzleView(Context context) {
		super(context);
		// -1 means no tile is being dragged; onDraw and onTouch both test for it.
		selectedSquare = -1;
	}

	public MovePuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedSquare = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// The paint is reset on every draw because the drop-target highlight below leaves it green
		// at alpha 60.
		pt.setColor(Color.BLACK);
		pt.setStrokeWidth(1);
		pt.setStyle(Paint.Style.FILL);
		pt.setTextSize(height / 15);
		pt.setAlpha(255);
		Typeface digital_font = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGI.TTF");
		pt.setTypeface(digital_font);

		canvas.drawBitmap(puzzleFrame, frameMargins, timerHeight, null);
		canvas.drawBitmap(display, width - display.getWidth() - frameMargins, 0, null);
		if (optionsPressed)
			canvas.drawBitmap(
					optionsBtnActive,
					puzzleMargins
							+ (puzzleImgDim - optionsBtnActive.getWidth()) / 2,
					(display.getHeight() - optionsBtnActive.getHeight()) / 2,
					null);
		else
			canvas.drawBitmap(
					optionsButton,
					puzzleMargins + (puzzleImgDim - optionsButton.getWidth())
							/ 2,
					(display.getHeight() - optionsButton.getHeight()) / 2, null);

		movesText = String.format("%d", movesCnt);
		pt.getTextBounds(movesText, 0, movesText.length(), textBounds);
		canvas.drawText(movesText, width - frameMargins - display.getWidth() / 6 - textBounds.width(),
				(display.getHeight() + textBounds.height()) / 2, pt);
		// Drawn before the tiles, so a tile at that rectangle covers it; while dragging, the home
		// slot the tile left shows this carved blank.
		canvas.drawBitmap(blankImg, blankSquareImg, saveSquareState, null);

		for (int i = 0; i < square.length; ++i) {
			// The dragged tile is skipped here and drawn last, after its shadow, so it sits above
			// every other tile.
			if (i != selectedSquare)
				canvas.drawBitmap(img, sourceSquare[order[i]], square[i], null);
			if (newSquareId == i) {
				pt.setColor(Color.GREEN);
				pt.setAlpha(60);
				canvas.drawRect(square[newSquareId], pt);
			}
		}
		if (selectedSquare != -1) {
			// The shadow bitmap is squareDim + squareDim/10 wide, so shifting it by squareDim/20
			// centres it: with squareDim 100 a 110-pixel shadow starts 5 pixels up and left of the
			// tile.
			canvas.drawBitmap(squareShadow, square[selectedSquare].left - squareDim / 20,
					square[selectedSquare].top - squareDim / 20, null);
			canvas.drawBitmap(img, sourceSquare[order[selectedSquare]], square[selectedSquare], null);
		}

		if (Global.gamePaused) {
			canvas.drawBitmap(pauseScreen, frameMargins, timerHeight, null);
			canvas.drawBitmap(playBtn, (width - playBtn.getWidth()) / 2, (puzzleFrame.getHeight() - playBtn.getHeight())
					/ 2 + display.getHeight(), null);
		}
	}

	public boolean onTouch(View v, MotionEvent event) {

		touchX = (int) event.getX();
		touchY = (int) event.getY();

		// Each press toggles the options state and pauses the timer, but the game is marked paused
		// only when it is not already solved.
		if (optionsRect.contains(touchX, touchY) && event.getAction() == MotionEvent.ACTION_DOWN) {
			optionsPressed ^= true;
			if (!Global.done)
				Global.gamePaused = true;
			invalidate();
			Global.timerArea.pause();
			Global.topArea.activateShelf();
		}

		if (!Global.done && !Global.gamePaused) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				selectedSquare = -1;
				// The loop does not stop at the first hit, so the highest index containing the
				// touch wins; the touch point and the tile's home rectangle become the anchors for
				// the drag.
				for (int i = 0; i < square.length; ++i)
					if (square[i].contains(touchX, touchY)) {
						selectedSquare = i;
						saveSquareState.set(square[selectedSquare]);
						prevX = touchX;
						prevY = touchY;
					}
				break;

			case MotionEvent.ACTION_MOVE:

				// Deltas are measured from the down point, not from the last move event, so the
				// tile is placed at home plus the total offset and errors do not accumulate.
				deltaX = touchX - prevX;
				deltaY = touchY - prevY;

				if (selectedSquare != -1) {
					square[selectedSquare].right = saveSquareState.right + deltaX;
					square[selectedSquare].left = saveSquareState.left + deltaX;
					square[selectedSquare].bottom = saveSquareState.bottom + deltaY;
					square[selectedSquare].top = saveSquareState.top + deltaY;

					// Clamping keeps the whole tile on screen by shifting both edges; the top
					// limit sits below the counter strip at frameMargins + height/15.
					if (square[selectedSquare].right > width) {
						square[selectedSquare].right = width;
						square[selectedSquare].left = width - squareDim;
					}
					if (square[selectedSquare].left < 0) {
						square[selectedSquare].left = 0;
						square[selectedSquare].right = squareDim;
					}
					if (square[selectedSquare].top < frameMargins + height / 15) {
						square[selectedSquare].top = frameMargins + height / 15;
						square[selectedSquare].bottom = frameMargins + height / 15 + squareDim;
					}

					if (square[selectedSquare].bottom > height) {
						square[selectedSquare].bottom = height;
						square[selectedSquare].top = height - squareDim;
					}

					// Both values are reset on every move, so the target reflects only the tile's
					// current position.
					intersectArea = 0;
					newSquareId = -1;

					// the square overlapped most by the dragged one becomes the drop target
					intersectRect.set(square[selectedSquare]);
					for (int i = 0; i < square.length; ++i) {
						if (i != selectedSquare) {
							// Rect.intersect shrinks intersectRect to the overlap when it returns
							// true, which is why it is restored afterwards; a tile dragged 30
							// pixels right with squareDim 100 overlaps its neighbour by 30 x 100 =
							// 3000.
							if (intersectRect.intersect(square[i])) {
								if (intersectArea < intersectRect.width() * intersectRect.height()) {
									intersectArea = intersectRect.width() * intersectRect.height();
									newSquareId = i;
								}
								intersectRect.set(square[selectedSquare]);
							}
						}
					}
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:

				if (selectedSquare != -1) {
					deltaX = touchX - prevX;
					deltaY = touchY - prevY;

					pieceMoved = false;
					// The tile always snaps back to its home rectangle; a swap changes only which
					// image piece each slot shows.
					square[selectedSquare].set(saveSquareState);

					if (newSquareId != -1) {
						int temp = order[newSquareId];
						order[newSquareId] = order[selectedSquare];
						order[selectedSquare] = temp;
						movesCnt++;
						pieceMoved = true;
					}

					newSquareId = -1;
					selectedSquare = -1;

					// Solved means every slot i shows source piece i.
					Global.done = true;
					for (int i = 0; i < square.length; ++i)
						if (order[i] != i) {
							Global.done = false;
							break;
						}
					// The timer is started by the first successful swap, not by touching a tile.
					if (pieceMoved)
						if (movesCnt == 1)
							Global.timerArea.resume();
					if (Global.enableSound)
						if (pieceMoved)
							if (soundObj != null)
								soundObj.playSound(getContext(), SoundPlayer.soundID);
					if (Global.done) {
						Global.timerArea.pause();
						applause();
						ScoreDialog();
					}
					invalidate();
				}
				break;
			}
		}

		// While paused, only a press on the play button does anything, and it resumes both the
		// game and the timer.
		if (Global.gamePaused)
			if (playBtnRect.contains(touchX, touchY)) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Global.gamePaused = false;
					Global.timerArea.resume();
					invalidate();
				}
			}

		return true;
	}

}
