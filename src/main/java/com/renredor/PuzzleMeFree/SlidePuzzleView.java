/*
 * Runs the sliding-tile game: a touch picks a tile in the blank's row or column, and that tile and
 * every tile between it and the blank are dragged together, then on release the slide is either
 * committed or undone. Tile screen rectangles in square[] always return to their grid cells. A
 * committed slide instead rotates the order[] entries along the dragged line and moves
 * blankSquare, and onDraw paints image cell order[i] into grid cell i. onTouch fills tiedPieces
 * and the shadow source strips on ACTION_DOWN and offsets rectangles on ACTION_MOVE. On ACTION_UP,
 * or at once on ACTION_DOWN when Global.moveOnClick is set, it calls movePuzzlePiece, which checks
 * for a solved board, drives the timer and empties tiedPieces for the next gesture.
 */
package com.renredor.PuzzleMeFree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 *
 * Implements all puzzle methods
 * 	Slide puzzle game
 */
public class SlidePuzzleView extends PuzzleBaseClass {

	/**
	 * Cells that slide together in the current gesture, ordered from the selected cell to the cell
	 * beside the blank; built on ACTION_DOWN and emptied only at the end of movePuzzlePiece.
	 */
	LinkedList<Integer> tiedPieces = new LinkedList<Integer>();
	/**
	 * Source strips of blankImg and their on-screen destinations for the dark and light edge
	 * shadows; sources are chosen per axis on ACTION_DOWN, destinations by drawShadows.
	 */
	Rect darkShadowRectSource = new Rect();
	Rect darkShadowRectDest = new Rect();
	Rect lightShadowRectSource = new Rect();
	Rect lightShadowRectDest = new Rect();
	/**
	 * Touch point at ACTION_DOWN; drag distance is measured from it, while prevX/prevY hold the
	 * last applied position so each move event offsets rectangles only by the increment.
	 */
	int startX, startY;
	/**
	 * Loop counter shared by onTouch, drawShadows, onDraw and movePuzzlePiece.
	 */
	int i;
	
	public SlidePuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public SlidePuzzleView(Context context) {
		super(context);
	}
	
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		
		if(optionsRect.contains(touchX, touchY)){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// Each press inside the options button flips the flag; pausing is skipped once
				// solved, and because gamePaused is set here the same touch does not also start a
				// move below.
				optionsPressed = optionsPressed==true?false:true;
				if(Global.done==false)
					Global.gamePaused = true;
				invalidate();
				Global.timerArea.pause();
				Global.topArea.activateShelf();
			}
		}
		
		if(Global.done == false && Global.gamePaused == false){				// Do move only if puzzle is not done and not paused
			//---------------------------------------
			//--- Here we handle raw touch events ---
			//---------------------------------------
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					direction = moveDirection.NONE;
					deltaX = deltaY = 0;
					drawArea.set(0, 0, 0, 0);
					// Every non-blank cell is checked, so selectedSquare ends as the last cell
					// containing the touch; if none does, direction stays NONE and no cells are
					// tied.
					for(i=0;i<square.length;i++){				// Check if user touched one of movable pieces
						if(i!=blankSquare && square[i].contains(touchX, touchY)){
							selectedSquare = i;						// Holding it's value in a global variable
							saveSquareState.set(square[selectedSquare]);
							drawArea.set(square[selectedSquare]);	// Set draw area for this touch event
							drawArea.union(square[blankSquare]);	// and also the blank area					
							
							startX = prevX = touchX;				// Reset x,y to new position for each movable square
							startY = prevY = touchY;
							
							// Determine direction
							if(selectedSquare>blankSquare && (selectedSquare/Global.matrixSz == blankSquare/Global.matrixSz))
								direction = moveDirection.LEFT;
							else if(selectedSquare<blankSquare && (selectedSquare/Global.matrixSz == blankSquare/Global.matrixSz))
								direction = moveDirection.RIGHT;
							else if(selectedSquare>blankSquare && (selectedSquare%Global.matrixSz == blankSquare%Global.matrixSz))
								direction = moveDirection.UP;
							else if(selectedSquare<blankSquare && (selectedSquare%Global.matrixSz == blankSquare%Global.matrixSz))
								direction = moveDirection.DOWN;
							else
								direction = moveDirection.NONE;
						}
					}
					// Determine connected pieces
					switch(direction){
						// Row is index / matrixSz and column is index % matrixSz. Example with
						// matrixSz 4, blank 4, selected 6 (both row 1): LEFT, and addFirst over
						// 5..6 gives [6, 5], so the list starts at the selected cell and ends
						// beside the blank, as in the other three cases.
						case LEFT:
							for(i=blankSquare+1;i<=selectedSquare;i++)
								tiedPieces.addFirst(i);
							break;
						case RIGHT:
							for(i=selectedSquare;i<blankSquare;i++)	// Keep these pieces in a list
								tiedPieces.add(i);
							break;
						case UP:
							for(i=blankSquare+Global.matrixSz;i<=selectedSquare;i+=Global.matrixSz)	// Keep these pieces in a list
								tiedPieces.addFirst(i);
							break;
						case DOWN:
							for(i=selectedSquare;i<blankSquare;i+=Global.matrixSz)	// Keep these pieces in a list
								tiedPieces.add(i);
							break;
					}
					
					// Horizontal slides take a vertical dark strip from the left of blankImg and a
					// light strip from its right; vertical slides take top and bottom strips, the
					// dark one 11/10 of darkDim tall.
					if(direction == moveDirection.LEFT || direction == moveDirection.RIGHT){
						darkShadowRectSource.set(0, 0, darkDim, squareDim);
						lightShadowRectSource.set(squareDim-lightDim, 0, squareDim, squareDim);
					}
					else{
						darkShadowRectSource.set(0, 0, squareDim, (darkDim*11)/10);
						lightShadowRectSource.set(0, squareDim-lightDim, squareDim, squareDim);						
					}

					// In tap mode the slide is committed on touch-down; deltaX/deltaY are 0 here,
					// which passes the sign test in movePuzzlePiece.
					if(Global.moveOnClick){
						movePuzzlePiece();
					}
					break;
					
				case MotionEvent.ACTION_MOVE:
					if(direction == moveDirection.NONE || Global.moveOnClick){
						break;
					}					
					if(tiedPieces.isEmpty())					// Nothing to move, ignore move event
						break;
					
					// The drag is clamped to one cell: with squareDim 100, startX 300 and touchX
					// 450, deltaX is 150 and touchX becomes 300 + 100*150/150 = 400.
					deltaX = touchX-startX;
					deltaY = touchY-startY;

					// Depending of normalized dX or dY move depending pieces accordingly
					if(Math.abs(deltaX)>squareDim)
						touchX = startX+((squareDim*deltaX)/Math.abs(deltaX));

					if(Math.abs(deltaY)>squareDim)
						touchY = startY+((squareDim*deltaY)/Math.abs(deltaY));
				
					// Constraint move direction
					if((direction == moveDirection.RIGHT && touchX<startX) || (direction == moveDirection.LEFT && touchX>startX))
						touchX=startX;
					// Pieces move only toward the blank, so dragging the other way holds them at
					// the start position.
					if((direction == moveDirection.DOWN && touchY<startY) || (direction == moveDirection.UP && touchY>startY))
						touchY=startY;

					// Move tied pieces accordingly
					switch(direction){
						case LEFT:
						case RIGHT:
							// Offsets are incremental, so prevX/prevY must be updated after this
							// switch or the next event would move the pieces again by the same
							// amount.
							for(i=0;i<tiedPieces.size();i++)
								square[tiedPieces.get(i)].offset(touchX-prevX, 0);
							break;
						case UP:
						case DOWN:
							for(i=0;i<tiedPieces.size();i++)
								square[tiedPieces.get(i)].offset(0, touchY-prevY);
							break;
					}
					
					prevX = touchX;
					prevY = touchY;

					// Only the union of the selected cell and the blank is redrawn; every tied
					// cell lies between them, and onDraw recognises a drag frame by this clip.
					invalidate(drawArea);
					break;
				case MotionEvent.ACTION_UP:
					if(Global.moveOnClick){
						break;
					}					
					if(tiedPieces.isEmpty())					// Nothing to move, ignore up event
						break;
					
					movePuzzlePiece();					
					break;
			}
		}
		
		// Checked after the move logic, so a resume tap does not also start a drag in this event.
		if (Global.gamePaused == true && playBtnRect.contains(touchX, touchY))
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Global.gamePaused = false;
				Global.timerArea.resume();
				invalidate();
			}

		// Consuming every event keeps the MOVE and UP events of the gesture coming to this
		// listener.
		return true;
	}
	
	/**
	 * Puts the dark strip along the right or bottom edge of the sliding group and the light strip
	 * along its left or top edge; since tiedPieces starts at the selected cell, which end that is
	 * depends on direction. With no tied cells the previous destinations are kept.
	 */
	private void drawShadows()
	{
		if(tiedPieces.isEmpty())
			return;
		
		if(direction == moveDirection.LEFT)
		{
			darkShadowRectDest.set(square[selectedSquare].right, square[selectedSquare].top, square[selectedSquare].right+darkDim, square[selectedSquare].bottom);
			lightShadowRectDest.set(square[tiedPieces.getLast()].left-lightDim, square[tiedPieces.getLast()].top, square[tiedPieces.getLast()].left, square[tiedPieces.getLast()].bottom);
		}
		else if(direction == moveDirection.RIGHT)
		{
			darkShadowRectDest.set(square[tiedPieces.getLast()].right, square[tiedPieces.getLast()].top, square[tiedPieces.getLast()].right+darkDim, square[tiedPieces.getLast()].bottom);
			lightShadowRectDest.set(square[selectedSquare].left-lightDim, square[selectedSquare].top, square[selectedSquare].left, square[selectedSquare].bottom);
		}
		else if(direction == moveDirection.UP)
		{
			darkShadowRectDest.set(square[selectedSquare].left, square[selectedSquare].bottom, square[selectedSquare].right, square[selectedSquare].bottom+(darkDim*11)/10);
			lightShadowRectDest.set(square[tiedPieces.getLast()].left, square[tiedPieces.getLast()].top-lightDim, square[tiedPieces.getLast()].right, square[tiedPieces.getLast()].top);
		}
		else if(direction == moveDirection.DOWN)
		{
			darkShadowRectDest.set(square[tiedPieces.getLast()].left, square[tiedPieces.getLast()].bottom, square[tiedPieces.getLast()].right, square[tiedPieces.getLast()].bottom+(darkDim*11)/10);
			lightShadowRectDest.set(square[selectedSquare].left, square[selectedSquare].top-lightDim, square[selectedSquare].right, square[selectedSquare].top);
		}
	}
	
	/**
	 * Layers are drawn in order so later ones cover earlier ones: frame and counter, blanks,
	 * shadows, tiles, then the pause overlay.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		// set color
		pt.setColor(Color.BLACK);
		pt.setStrokeWidth(1);
		pt.setStyle(Paint.Style.FILL);
		pt.setTextSize(height/15);
		Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGI.TTF");
		pt.setTypeface(tp);
		
		canvas.drawBitmap(puzzleFrame, frameMargins, timerHeight, null);
		canvas.drawBitmap(display, width-display.getWidth()-frameMargins, 0, null);
		if(optionsPressed)
			canvas.drawBitmap(optionsBtnActive, (puzzleImgDim-optionsBtnActive.getWidth())/2 + puzzleMargins, (display.getHeight()-optionsBtnActive.getHeight())/2, null);
		else
			canvas.drawBitmap(optionsButton, (puzzleImgDim-optionsButton.getWidth())/2 + puzzleMargins, (display.getHeight()-optionsButton.getHeight())/2, null);
		movesText = String.format("%d", movesCnt);
		pt.getTextBounds(movesText, 0, movesText.length(), textBounds);
		// Right-aligns the count a sixth of the display width in from its right edge and centres
		// it vertically.
		canvas.drawText(movesText, width-frameMargins-display.getWidth()/6-textBounds.width(), (display.getHeight()+textBounds.height())/2, pt);
		
		// Draw blank background under the blank square and the dragged piece's original position
		canvas.drawBitmap(blankImg, blankSquareImg, square[blankSquare], null);
		canvas.drawBitmap(blankImg, blankSquareImg, saveSquareState, null);

		// Draw shadows only when the whole drag area is redrawn
		canvas.getClipBounds(actualDrawArea);
		// The clip equals drawArea for the partial invalidate from ACTION_MOVE; full invalidates
		// draw without shadows.
		if(drawArea.equals(actualDrawArea))
		{
			drawShadows();
			canvas.drawBitmap(blankImg, darkShadowRectSource, darkShadowRectDest, null);			
			canvas.drawBitmap(blankImg, lightShadowRectSource, lightShadowRectDest, null);			
		}
		
		for (i = 0; i < square.length; i++) {
			// The blank cell stays empty until solved, when the full picture shows.
			if (i != blankSquare || Global.done == true)
				canvas.drawBitmap(img, sourceSquare[order[i]], square[i], null);
		}

		if (Global.gamePaused == true) {
			canvas.drawBitmap(pauseScreen, frameMargins, timerHeight, null);
			canvas.drawBitmap(playBtn, (width - playBtn.getWidth())/2, (puzzleFrame.getHeight() - playBtn.getHeight())/2 + display.getHeight(), null);
		}
	}

	/**
	 * Puts every tied rectangle back on its grid cell, then commits the slide only if it went past
	 * a quarter cell in the allowed direction, or in tap mode.
	 */
	public void movePuzzlePiece(){
		pieceMoved = false;
		
		if(direction == moveDirection.UP || direction == moveDirection.DOWN)
		{											
			// First: move dragged square
			square[selectedSquare].set(saveSquareState);

			// Second: move connected pieces
			for(i=1;i<tiedPieces.size();i++){
				// Each following tied cell is rebuilt as the previous one shifted one cell toward
				// the blank, which restores its grid position because the cells are contiguous.
				square[tiedPieces.get(i)].set(square[tiedPieces.get(i-1)]);
				if(direction == moveDirection.DOWN)
					square[tiedPieces.get(i)].offset(0, squareDim);
				else
					square[tiedPieces.get(i)].offset(0, -squareDim);
			}
			
			// Example with squareDim 100: an UP drag with deltaY -30 exceeds 25 and commits; -20
			// does not, and the rectangles are already back in place.
			if((Math.abs(deltaY)>squareDim/4 || Global.moveOnClick) && ((direction == moveDirection.UP && deltaY<=0) || (direction == moveDirection.DOWN && deltaY>=0))){
				// Third: adjust order array
				int temp = order[blankSquare];
				// Rotates the images along the line. Example LEFT with blank 4 and tied [6, 5]:
				// order[4]=order[5], order[5]=order[6], order[6]=old order[4], then cell 6 becomes
				// the blank.
				order[blankSquare]=order[tiedPieces.get(tiedPieces.size()-1)];
				for(i=tiedPieces.size()-1;i>0;i--)
					order[tiedPieces.get(i)]=order[tiedPieces.get(i-1)];
				order[tiedPieces.get(0)]=temp;
	
				// Fourth: set new blank piece position
				blankSquare = selectedSquare;
				// Capped at 99999, so the count never exceeds five digits.
				if(movesCnt<99999)
					movesCnt++;			// Up moves count
				pieceMoved = true;
			}
		}
			
		if(direction == moveDirection.RIGHT || direction == moveDirection.LEFT)
		{											
			// First: move dragged square
			square[selectedSquare].set(saveSquareState);

			// Second: move connected pieces
			for(i=1;i<tiedPieces.size();i++){
				square[tiedPieces.get(i)].set(square[tiedPieces.get(i-1)]);
				if(direction == moveDirection.RIGHT)
					square[tiedPieces.get(i)].offset(squareDim, 0);
				else
					square[tiedPieces.get(i)].offset(-squareDim, 0);
			}
			// Check if pieces moved more than a quarter, if not reset pieces to original position
			if((Math.abs(deltaX)>squareDim/4 || Global.moveOnClick) && ((direction == moveDirection.LEFT && deltaX<=0) || (direction == moveDirection.RIGHT && deltaX>=0))){

				// Third: adjust order array
				int temp = order[blankSquare];
				order[blankSquare]=order[tiedPieces.get(tiedPieces.size()-1)];
				for(i=tiedPieces.size()-1;i>0;i--)
					order[tiedPieces.get(i)]=order[tiedPieces.get(i-1)];
				order[tiedPieces.get(0)]=temp;
	
				// Fourth: set new blank piece position
				blankSquare = selectedSquare;
				if(movesCnt<99999)
					movesCnt++;			// Right/Left moves count
				pieceMoved = true;
			}
		}

		// Check if puzzle is solved
		Global.done=true;
		// Solved when every cell shows its own image index.
		for(i=0;i<square.length;i++){
			if(order[i]!=i){
				Global.done=false;
				break;
			}
		}

		// The timer starts on the first committed move.
		if(pieceMoved && movesCnt == 1){
			Global.timerArea.resume();
		}
		
		if(Global.done){
			Log.d("mir", String.format("pause 1"));
			Global.timerArea.pause();
			applause();
			ScoreDialog();
		}

		if(Global.enableSound && pieceMoved && soundObj!=null)
			soundObj.playSound(getContext(), SoundPlayer.soundID);

		invalidate();
		
		// Cleared last, so the redraw queued above skips drawShadows and later MOVE/UP events
		// ignore this gesture until the next ACTION_DOWN.
		tiedPieces.clear();
	}
	
}
