/*
 * Draws the top bar: a button on each side and, in the middle, a framed preview of the puzzle
 * image over a shadow and four option icons. All sizes are computed once in initView from the
 * screen metrics rather than from measure specs. A tap on the preview sets
 * Global.puzzleArea.optionsPressed, pauses the game and timer, and starts activateShelf.
 * activateShelf slides the preview's bottom edge up, uncovering the icons, which then launch other
 * activities. Touches drive shared state in Global: gamePaused, done, puzzleArea and timerArea.
 */
package com.renredor.PuzzleMeFree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class topView extends View implements View.OnTouchListener{

	enum moveDirection {UP, DOWN, LEFT, RIGHT, NONE};
	
	Paint pt = new Paint();
	
	Point p;
	
	int height, width;
	int prevX, prevY;
	int previewSquareDim;
	int blankSquare;
	int optionIndex;
	
	Thread shelfThread = null;
	
	final int matrixSz = 3;
	final int OPTS = 4;
	int[] order = new int[matrixSz*matrixSz];
	Rect[] optionsSquare = new Rect[OPTS];
	Rect optionsSourceSquare;
	Rect saveSquareState = new Rect();
	Rect defaultPreviewSquare = new Rect();
	Rect previewSquare;
	Rect previewBkSquare;
	moveDirection direction = moveDirection.NONE;
	
	Bitmap img;
	Bitmap previewFrame;
	Bitmap[] options = new Bitmap[4];
	Bitmap blankImg; //shadow behind the options box
	Bitmap display;
	Bitmap buttonPause, buttonPlay, buttonRefresh;
	Rect buttonPlayArea, buttonRefreshArea;
	Rect blankSquareImg;
	Rect bigImgSquare, puzzleFrameSquare;

	
	public topView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public topView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		Log.d("mir", "topView initView");
		p = new Point(200,200);
		pt.setAntiAlias(true);
		
		buttonRefreshArea = new Rect();
		buttonPlayArea = new Rect();
		optionsSourceSquare = new Rect();
		for (optionIndex = 0; optionIndex < OPTS; optionIndex++) optionsSquare[optionIndex] = new Rect();
		
		width = getContext().getResources().getDisplayMetrics().widthPixels;
		height = getContext().getResources().getDisplayMetrics().heightPixels;
		
		float scale = getContext().getResources().getDisplayMetrics().density;
		
		if(!Global.full) height-=Math.round(50*scale);
				
		// The bar takes 31.7% of the screen height; on a 1920 px full screen that is 608, giving
		// previewSquareDim 608-40-12=556 and buttonSize 202-10=192.
		height=(int) (height*0.317);
		previewSquareDim=(height-height*2/30)-height/50;
		int buttonSize = (height/3)-(height/60);
		int optionSize = buttonSize;
		// With buttonSize 192 this is 48+4=52, so two icons plus margins span 52+192+52+192=488,
		// inside the 556 px preview.
		int optionsMargins = optionSize/4 + optionSize/40;
		
		setPuzzleImg();
		buttonPause = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.button_pause_id, buttonSize, buttonSize);
		buttonRefresh = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.button_refresh_id, buttonSize, buttonSize);
		
		// Both hit areas sit width/22 from their edge, one on the left and one on the right.
		buttonRefreshArea.set(width/22, height/4, width/22+buttonPause.getWidth(), height/4+buttonPause.getHeight());
		buttonPlayArea.set(width - width/22 - buttonRefresh.getWidth(), height/4, width - width/22, height/4+buttonRefresh.getHeight());
		
		bigImgSquare = new Rect(0,0, img.getWidth(), img.getWidth());
		
		// The preview is centred horizontally and ends height/30 above the bottom; for height 608
		// that is bottom 588 and top 32.
		previewSquare = new Rect((width-previewSquareDim)/2, height-previewSquareDim-height/30, (width+previewSquareDim)/2, height - height/30);
		// This keeps the resting position, because activateShelf changes previewSquare.bottom
		// while animating.
		defaultPreviewSquare.set(previewSquare);
		
		previewBkSquare = new Rect(previewSquare);
		// Negative insets grow the rectangle by height/30 on every side so the frame surrounds the
		// preview.
		previewBkSquare.inset(-height/30, -height/30);
		
		options[0]    = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.cameraId, optionSize, optionSize);
		options[1]    = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.puzzleGalleryId, optionSize, optionSize);
		options[2]    = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.phoneGalleryId, optionSize, optionSize);
		options[3]    = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.scoreId, optionSize, optionSize);
		
		optionsSourceSquare.set(0, 0, options[0].getWidth(), options[0].getHeight());
		// The four icons form a 2x2 grid inside the preview area, each placed by offsetting a copy
		// of the first square.
		optionsSquare[0].set(previewSquare.left + optionsMargins, previewSquare.top + optionsMargins
				, previewSquare.left + optionsMargins + optionSize, previewSquare.top + optionsMargins + optionSize);
		optionsSquare[1].set(optionsSquare[0]);
		optionsSquare[1].offsetTo(optionsSquare[0].right + optionsMargins, optionsSquare[0].top);
		optionsSquare[2].set(optionsSquare[0]);
		optionsSquare[2].offsetTo(optionsSquare[0].left, optionsSquare[0].bottom + optionsMargins);
		optionsSquare[3].set(optionsSquare[0]);
		optionsSquare[3].offsetTo(optionsSquare[0].right + optionsMargins, optionsSquare[0].bottom + optionsMargins);
		
		blankImg = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.optionsBoxShadow, previewSquareDim, previewSquareDim);
		blankSquareImg = new Rect(0 ,0 ,previewSquareDim, previewSquareDim);
		
		previewFrame = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.optionsBox, previewBkSquare.width(), previewBkSquare.height());
		// The source rectangle uses the bitmap width for both sides, so it is square.
		puzzleFrameSquare = new Rect(0, 0, previewFrame.getWidth(), previewFrame.getWidth());
		
		this.setOnTouchListener(this);
	}
	
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
		
		Log.d("mir", "topView onMeasure");
		// The specs are ignored, and the size fixed in initView is always used.
		setMeasuredDimension(width, height);

	}
	
	protected void onDraw(Canvas cnv){
		pt.setColor(Color.WHITE);
		pt.setStrokeWidth(1);
		pt.setStyle(Paint.Style.STROKE);
		pt.setTextSize(20);
		
		cnv.drawBitmap(buttonPause, width-previewBkSquare.left/2-buttonPause.getWidth()/2, height/4, null);
		cnv.drawBitmap(buttonRefresh, previewBkSquare.left/2-buttonRefresh.getWidth()/2, height/4, null);
		cnv.drawBitmap(previewFrame, puzzleFrameSquare, previewBkSquare, null);
		cnv.drawBitmap(blankImg, blankSquareImg, defaultPreviewSquare, null);
		for(optionIndex = 0; optionIndex < OPTS; optionIndex++) cnv.drawBitmap(options[optionIndex], optionsSourceSquare, optionsSquare[optionIndex], null);
		// The image is drawn last, over the shadow and icons, so the icons show only where the
		// preview has slid away.
		cnv.drawBitmap(img, bigImgSquare, previewSquare,  null);
	}
	
	public boolean onTouch(View v, MotionEvent ev){
		
		int action = ev.getAction();
		int evX = (int) ev.getX();
		int evY = (int) ev.getY();
		
		// Only the initial press is handled; moves and releases are consumed without effect.
		if(action == MotionEvent.ACTION_DOWN){
			// The right-hand area pauses the game and timer, but only while the puzzle is not
			// finished.
			if (buttonPlayArea.contains(evX, evY) && !Global.done){
				Global.gamePaused = true;
				Global.puzzleArea.invalidate();
				Global.timerArea.pause();
			}
			if (buttonRefreshArea.contains(evX, evY)){ refreshAction(); }
			// The icons respond only while the shelf is open.
			if (Global.puzzleArea.optionsPressed) {
				for(optionIndex = 0; optionIndex < OPTS; optionIndex++){
					if(optionsSquare[optionIndex].contains(evX, evY)){
						optionsActivated(optionIndex);
						break;
					}
				}
			}
			// A tap on the closed preview opens the shelf; gamePaused is set only for an
			// unfinished puzzle, but the timer is paused either way.
			if (defaultPreviewSquare.contains(evX, evY) && !Global.puzzleArea.optionsPressed){
				Global.puzzleArea.optionsPressed = true;
				if(!Global.done) Global.gamePaused = true;
				Global.puzzleArea.invalidate();
				Global.timerArea.pause();
				Global.topArea.activateShelf();
			}
			
		}
		
		// Every event is consumed so no other listener receives it.
		return true;
	}
	
	public void setPuzzleImg(){
		
		// Global.cam picks a file on storage; otherwise _path is read as an asset.
		if(Global.cam){
			img = Global.decodeBitmapFromFile(Global._path, previewSquareDim, previewSquareDim);
		}
		else{
			img = Global.decodeBitmapFromStream(getContext().getAssets(), Global._path, previewSquareDim, previewSquareDim);
		}
		
		if(img == null){ //image could not be decoded, fall back to the default one
			img = Global.decodeBitmapFromStream(getContext().getAssets(), Global.defaultImg, previewSquareDim, previewSquareDim);
		}
		// The result is forced to an exact previewSquareDim square, regardless of the source's
		// aspect ratio.
		img = Bitmap.createScaledBitmap(img, previewSquareDim, previewSquareDim, true);
		
	}

	
	/**
	 * Clears pause and completion and reshuffles the puzzle; the timer is left stopped at zero,
	 * since resume is not called here.
	 */
	public void refreshAction(){
		Global.gamePaused = false;
		Global.done = false;
		invalidate();
		
		Global.timerArea.resetTimer();
		Global.puzzleArea.randomizePuzzle();
		
		Global.puzzleArea.invalidate();
	}
	
	/**
	 * Each index opens the activity matching the icon loaded at the same index in initView.
	 */
	public void optionsActivated(int option){
		Intent openGall = null;
		
		switch (option){
		case 0: openGall = new Intent(getContext(), CameraCapture.class);
			getContext().startActivity(openGall); break;
		case 1: openGall = new Intent(getContext(), GameGallery.class);
			getContext().startActivity(openGall); break;
		case 2: openGall = new Intent(getContext(), BrowsePhoneGallery.class);
			getContext().startActivity(openGall); break;
		case 3: openGall = new Intent(getContext(), ScoreTable.class);
			getContext().startActivity(openGall); break;
		default: break;
		}
		
	}
	
	//slides the preview image up or down on a background thread
	public void activateShelf(){
		// The previous animation thread must finish first, so two threads never move previewSquare
		// at once; join blocks the caller until it ends.
		if(shelfThread != null) {
			try {
				shelfThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		shelfThread = new Thread(){
			public void run() {
				// The direction is fixed by optionsPressed when the thread starts, and each loop
				// pass rechecks it so a toggle mid-slide ends this run.
				if(Global.puzzleArea.optionsPressed) {
					while (previewSquare.bottom>defaultPreviewSquare.top && Global.puzzleArea.optionsPressed){
						// The edge moves 5 px every 10 ms and is clamped at the target; a 556 px
						// preview closes in about 112 steps, roughly 1.1 s.
						previewSquare.bottom = previewSquare.bottom - 5;
						if (previewSquare.bottom < defaultPreviewSquare.top) previewSquare.bottom = defaultPreviewSquare.top;
						try {
							Thread.sleep(10);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// postInvalidate is used because this runs off the UI thread.
						postInvalidate();
					}
					}
				else {
					while (previewSquare.bottom < defaultPreviewSquare.bottom && Global.puzzleArea.optionsPressed==false){
						previewSquare.bottom = previewSquare.bottom + 5;
						if (previewSquare.bottom > defaultPreviewSquare.bottom) previewSquare.bottom = defaultPreviewSquare.bottom;
						try {
							Thread.sleep(10);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						postInvalidate();
					}
				}
			}
		};
		shelfThread.start();

	}
	
	
}
