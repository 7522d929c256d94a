/*
 * Builds the board shared by the puzzle views and holds its state. It sizes the layout from the
 * display metrics, loads and scales the theme bitmaps and the puzzle image, and cuts the image
 * into matrixSz x matrixSz source rectangles with matching screen rectangles. It shuffles order,
 * which maps each screen slot to the image piece drawn there. It also reports a finished game
 * through a sound and a name-entry dialog that stores the score. Subclasses read and change these
 * fields from their own drawing and touch handlers.
 */
package com.renredor.PuzzleMeFree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Random;

public class PuzzleBaseClass extends View implements View.OnTouchListener {

	enum moveDirection {
		UP, DOWN, LEFT, RIGHT, NONE
	};

	/**
	 * order[k] is the index of the image piece shown in screen slot k; blankSquare is where the
	 * blank ended up after shuffling.
	 */
	public int blankSquare, order[] = new int[Global.matrixSz * Global.matrixSz];
	Bitmap img, display, buton, blankImg, squareShadow, puzzleFrame, squareBk, pauseScreen, playBtn, optionsButton,
			optionsBtnActive;

	int deltaX, deltaY, movesCnt = 0, height, width, prevX, prevY, darkDim, lightDim, count, frameMarginWidth, squareDim,
			index, puzzleImgDim, frameMargins, timerHeight, puzzleMargins;
	int touchX, touchY;
	float density;
	String movesText;
	int selectedSquare;
	boolean optionsPressed;

	Paint pt;

	Point point;

	/**
	 * Both arrays are filled in row-major order: sourceSquare holds piece rectangles inside img,
	 * square holds slot rectangles on screen.
	 */
	Rect[] sourceSquare = new Rect[Global.matrixSz * Global.matrixSz];
	Rect[] square = new Rect[Global.matrixSz * Global.matrixSz];
	/**
	 * Home rectangle of the tile being dragged, restored when it is released.
	 */
	Rect saveSquareState = new Rect();

	Rect drawArea = new Rect(), actualDrawArea = new Rect();
	Rect textBounds = new Rect();
	Rect puzzleBkSquare, blankSquareImg, previewBkSquare, previewSquare, bigImgSquare, playBtnRect = new Rect(),
			optionsRect;

	SoundPlayer soundObj;
	moveDirection direction = moveDirection.NONE;
	boolean pieceMoved;

	public PuzzleBaseClass(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view always asks for the width and height computed in
		// initView.
		setMeasuredDimension(width, height);
	}

	public PuzzleBaseClass(Context context) {
		super(context);

		initView();
	}

	public void setPuzzleImg() {
		if (Global.cam)
			img = Global.decodeBitmapFromFile(Global._path, puzzleImgDim, puzzleImgDim);
		else
			img = Global
					.decodeBitmapFromStream(getContext().getAssets(), Global._path, puzzleImgDim, puzzleImgDim);
		// If the chosen image cannot be decoded, the default asset is used; the result is then
		// scaled to exactly puzzleImgDim so the grid divides it evenly.
		if (img == null)
			img = Global.decodeBitmapFromStream(getContext().getAssets(), Global.defaultImg, puzzleImgDim,
					puzzleImgDim);
		img = Bitmap.createScaledBitmap(img, puzzleImgDim, puzzleImgDim, true);

	}

	private void initView() {
		point = new Point(200, 200);
		pt = new Paint();
		pt.setAntiAlias(true);
		optionsRect = new Rect();
		optionsPressed = false;
		puzzleBkSquare = new Rect();
		blankSquareImg = new Rect();
		bigImgSquare = new Rect();

		soundObj = new SoundPlayer(getContext());

		// Shuffling runs before any sizing because it depends only on Global.matrixSz.
		randomizePuzzle();
		setOnTouchListener(this);
		width = getContext().getResources().getDisplayMetrics().widthPixels;
		height = getContext().getResources().getDisplayMetrics().heightPixels;
		density = getContext().getResources().getDisplayMetrics().density;
		
		// Height is cut by 50 dp when not full, then by 31.7%: 1920 pixels at density 3 gives
		// 1770, minus 561, leaving 1209.
		if (!Global.full)
			height -= Math.round(50 * density);

		height -= (int) (height * 0.317);

		puzzleMargins = width / ThemeCustomValues.puzzleMarginsPercent;
		frameMargins = width / ThemeCustomValues.puzzleFrameMarginsPercent;
		frameMarginWidth = puzzleMargins - frameMargins;
		puzzleImgDim = width - 2 * puzzleMargins;

		// If the width-based image would not fit the remaining height, it is shrunk to fit and the
		// margins are recomputed to centre it; the right-hand side still uses the old
		// puzzleImgDim.
		if (puzzleImgDim > height - height / 40 - (int) (puzzleImgDim * 0.012) * 2 - (int) (puzzleImgDim * 0.095)) {
			puzzleImgDim = height - height / 40 - (int) (puzzleImgDim * 0.012) * 2 - (int) (puzzleImgDim * 0.095);
			puzzleMargins = (width - puzzleImgDim) / 2;
			frameMargins = puzzleMargins - (int) (puzzleImgDim * 0.012);
			frameMarginWidth = puzzleMargins - frameMargins;
		}
		timerHeight = (int) (height * 0.095);
		display = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.displayId,
				(int) (puzzleImgDim * 0.29), timerHeight);
		optionsButton = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.optionsBtn,
				(int) (puzzleImgDim * 0.37), height / 13);
		optionsBtnActive = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.optionsBtnActive,
				(int) (puzzleImgDim * 0.37), height / 13);

		// Touch area for the options button, spanning the display's height to the right of the
		// display bitmap.
		optionsRect.set(frameMargins + display.getWidth(), 0, frameMargins * 4 + display.getWidth()
				+ optionsBtnActive.getWidth(), display.getHeight());

		puzzleFrame = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.puzzleFrameId, width - 2
				* frameMargins - 2, width - 2 * frameMargins - 2);
		puzzleBkSquare.set(0, 0, puzzleFrame.getWidth(), puzzleFrame.getWidth());
		setPuzzleImg();

		// Integer division drops the remainder: a 1000-pixel image on a 3x3 grid gives 333-pixel
		// tiles and one unused pixel column and row.
		squareDim = img.getWidth() / Global.matrixSz;

		darkDim = squareDim / 8;
		lightDim = darkDim / 3;
		buton = Global.decodeBitmapFromResource(getResources(), R.drawable.buton, squareDim / 2 + 20,
				squareDim / 2 + 20);

		blankImg = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.carvedSquareId, squareDim,
				squareDim);
		squareShadow = Global.decodeBitmapFromResource(getResources(), R.drawable.square_shadow, squareDim + squareDim
				/ 10, squareDim + squareDim / 10);
		blankSquareImg.set(0, 0, squareDim, squareDim);
		bigImgSquare.set(0, 0, img.getWidth(), img.getWidth());

		pauseScreen = Global.decodeBitmapFromResource(getResources(), R.drawable.pause_screen, width - 2 * frameMargins,
				width - 2 * frameMargins);
		playBtn = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.resumePlayBtnId,
				(int) (ThemeCustomValues.resumeBtnWidth * density),
				(int) (ThemeCustomValues.resumeBtnHeight * density));
		// Matches the spot where the play button is drawn over the pause screen, centred on the
		// frame below the display.
		playBtnRect.set((width - playBtn.getWidth()) / 2, (puzzleFrame.getHeight() - playBtn.getHeight()) / 2
				+ display.getHeight(), (width + playBtn.getWidth()) / 2, (puzzleFrame.getHeight() + playBtn.getHeight())
				/ 2 + display.getHeight());

		int k = 0;
		// Slot k = i * matrixSz + j; screen rectangles are offset by puzzleMargins horizontally
		// and by timerHeight + frameMarginWidth vertically.
		for (int i = 0; i < Global.matrixSz; ++i)
			for (int j = 0; j < Global.matrixSz; ++j) {

				sourceSquare[k] = new Rect(squareDim * j, squareDim * i, squareDim * (j + 1), squareDim * (i + 1));
				square[k] = new Rect(squareDim * j + puzzleMargins, squareDim * i + timerHeight + frameMarginWidth,
						squareDim * (j + 1) + puzzleMargins, squareDim * (i + 1) + timerHeight + frameMarginWidth);
				++k;
			}
	}

	/**
	 * Shuffles by a random walk of the blank, starting from the solved grid with the blank
	 * bottom-right, then flattens the grid row by row into order. It also resets the move count.
	 */
	public void randomizePuzzle() {

		movesCnt = 0;
		int i, j, intx, inty, blankRow = Global.matrixSz - 1, blankCol = blankRow, dir;
		int[][] puzzle = new int[Global.matrixSz][Global.matrixSz];

		Random rand = new Random();

		int ix = 0;
		for (i = 0; i < Global.matrixSz; i++)
			for (j = 0; j < Global.matrixSz; j++) {
				puzzle[i][j] = ix++;
			}

		blankSquare = Global.matrixSz * Global.matrixSz - 1;
		// shuffle by moving the blank square to a random neighbour many times
		int shuffleCount = (int) Math.pow(Global.matrixSz * Global.matrixSz, 3);
		for (i = 0; i < shuffleCount; ++i) {

			intx = inty = -1;
			// Directions are redrawn until the neighbour lies inside the grid, so a blank on an
			// edge or corner never leaves the board.
			while (intx < 0 || inty < 0 || intx > Global.matrixSz - 1 || inty > Global.matrixSz - 1) {
				dir = Math.abs(rand.nextInt()) % 4;
				switch (dir) {
				case 0:
					intx = blankRow - 1;
					inty = blankCol;
					break;
				case 1:
					intx = blankRow + 1;
					inty = blankCol;
					break;
				case 2:
					intx = blankRow;
					inty = blankCol - 1;
					break;
				case 3:
					intx = blankRow;
					inty = blankCol + 1;
					break;
				}
			}
			// The blank's value trades places with the chosen neighbour, and the walk continues
			// from there.
			ix = puzzle[blankRow][blankCol];
			puzzle[blankRow][blankCol] = puzzle[intx][inty];
			puzzle[intx][inty] = ix;

			blankSquare = intx * Global.matrixSz + inty;
			blankRow = intx;
			blankCol = inty;
		}

		ix = 0;
		for (i = 0; i < Global.matrixSz; ++i)
			for (j = 0; j < Global.matrixSz; ++j) {
				order[ix] = puzzle[i][j];
				++ix;
			}
	}

	public void ScoreDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		// The timer value is in seconds, so 125 becomes 02:05.
		String time = String.format("%02d:%02d", Global.timerArea.getTime() / 60, Global.timerArea.getTime() % 60);
		String msg = "You solved the puzzle in " + time + " seconds by " + movesCnt + " moves.";
		builder.setTitle("High score");
		builder.setMessage(Html.fromHtml("<small>" + msg + "</small><br><br>Please enter your name:"));
		final EditText input = new EditText(getContext());
		builder.setView(input);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});

		final AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(final DialogInterface dialog) {

				// The positive button's listener is replaced after showing, so an empty name just
				// returns and leaves the dialog open; a default AlertDialog button would always
				// dismiss it.
				Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String name = input.getText().toString();
						if (name.contentEquals(""))
							return;

						Intent intent = new Intent(getContext(), ScoreTable.class);
						ScoreOperations scoreOperations = new ScoreOperations(getContext(), Global.gameType);
						scoreOperations.openToWrite();
						// The table is chosen by grid size; sizes other than 3 to 6 write nothing,
						// but the score table still opens.
						switch (Global.matrixSz) {
						case 3:
							scoreOperations.insert("scoreTableEasy", name, movesCnt, Global.timerArea.getTime());
							break;
						case 4:
							scoreOperations.insert("scoreTableMedium", name, movesCnt, Global.timerArea.getTime());
							break;
						case 5:
							scoreOperations.insert("scoreTableHard", name, movesCnt, Global.timerArea.getTime());
							break;
						case 6:
							scoreOperations.insert("scoreTableExpert", name, movesCnt, Global.timerArea.getTime());
							break;
						}
						scoreOperations.close();
						getContext().startActivity(intent);
						dialog.dismiss();
					}
				});
			}
		});

		alertDialog.show();

	}

	/**
	 * Plays sound 1 when the finish time beats the stored best for this grid size and sound 0
	 * otherwise. For a size outside 3 to 6, best stays 0, so sound 0 plays.
	 */
	public void applause() {
		if (Global.enableSound) {

			ScoreOperations scoreOperations = new ScoreOperations(getContext(), Global.gameType);
			int best = 0;
			scoreOperations.openToRead();
			switch (Global.matrixSz) {
			case 3:
				best = scoreOperations.getBestTime("scoreTableEasy");
				break;
			case 4:
				best = scoreOperations.getBestTime("scoreTableMedium");
				break;
			case 5:
				best = scoreOperations.getBestTime("scoreTableHard");
				break;
			case 6:
				best = scoreOperations.getBestTime("scoreTableExpert");
				break;
			}

			scoreOperations.close();

			if (Global.timerArea.getTime() < best)
				soundObj.playMediaSound(getContext(), 1); // best time
			else
				soundObj.playMediaSound(getContext(), 0); // good time

		}
	}

	/**
	 * Consumes every touch without acting; the subclass overrides it with the real handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
