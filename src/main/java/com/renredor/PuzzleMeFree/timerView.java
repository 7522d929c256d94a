/*
 * Shows elapsed play time as MM:SS digits drawn over a display bitmap, counted by a background
 * thread. resume starts a thread running run, which posts a redraw and adds one second per loop.
 * pause and stopThread end that thread by clearing t, which the loop checks on every pass.
 * onMeasure must run before onDraw because it loads the display bitmap, the digital font and the
 * digit height that onDraw uses.
 */
package com.renredor.PuzzleMeFree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class timerView extends View implements Runnable{

	enum moveDirection {UP, DOWN, LEFT, RIGHT, NONE};
	
	Paint pt = new Paint();
	
	Point p;
	/**
	 * The thread currently allowed to count; run compares it against itself, so setting this to
	 * null or to a new thread makes an older loop exit.
	 */
	volatile Thread t;
	
	boolean isItOK;
	
	int height, width;
	int prevX, prevY;
	int frameMargins;
	/**
	 * Elapsed seconds, volatile because the timer thread writes it and the UI thread reads it in
	 * onDraw; run stops incrementing at 5999, which shows as 99:59.
	 */
	volatile int ss;
	boolean done;
	
	boolean canImageMove;

	
	final int matrixSz = 3;
	int[] order = new int[matrixSz*matrixSz];
	Rect[] sourceSquare = new Rect[matrixSz*matrixSz];
	Rect[] square = new Rect[matrixSz*matrixSz];
	Rect saveSquareState = new Rect();
	Rect bigImgSquare;
	Rect blankSquareImg;
	Rect puzzleBkSquare;
	Rect previewBkSquare;
	Rect textBounds = new Rect();
	moveDirection direction = moveDirection.NONE;
	
	Bitmap img;
	Bitmap puzzleBk;
	Bitmap blankImg;
	Bitmap display;
	Bitmap buton;
	
	
	public timerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ss=0;
		done = false;
		initView();
	}

	public timerView(Context context) {
		super(context);
		ss=0;
		done = false;
		initView();
	}

	private void initView(){
		t = null;
		p = new Point(200,200);
		pt.setAntiAlias(true);
		
	}
	
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
		
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		float scale = getContext().getResources().getDisplayMetrics().density;
		if(!Global.full) height-=Math.round(50*scale);
		
		frameMargins = width / ThemeCustomValues.puzzleFrameMarginsPercent;
		int marginsSS = width / ThemeCustomValues.puzzleMarginsPercent;
		int tSize = width - 2*marginsSS;
		int shadowSize = 2*((int) (tSize*0.011));
		int bottomMargin = ((int) (tSize*0.095));
		// When the full-width puzzle square would not fit the height left after shadow and bottom
		// margin, it is shrunk to that height and frameMargins is recomputed to centre it.
		if(tSize > height-height/40 - shadowSize-bottomMargin){
			tSize = height-height/40 - shadowSize-bottomMargin;
			frameMargins = (width - tSize)/2 - ((int)(tSize*0.011));
		}
		
		int dispW = (int) (tSize*0.29);
		int dispH = (int) (height*0.095);
		
		// The view takes half the given width and the display's height.
		setMeasuredDimension(width/2, dispH);
		
		display = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.displayId, dispW, dispH);
		
		pt.setColor(Color.BLACK);
		pt.setStrokeWidth(1);
		pt.setStyle(Paint.Style.FILL);
		pt.setTextSize(height/15);
		
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGI.TTF");
		pt.setTypeface(font);
		// The height of a single digit is measured once so onDraw can centre the text vertically.
		String mes = String.format("8");
		
		pt.getTextBounds(mes, 0, mes.length(), textBounds);
		
	}
	
	protected void onDraw(Canvas cnv){
		
		cnv.drawBitmap(display, frameMargins, 0, null);
		
		// For example ss=125 gives "02:05", drawn 10% into the display with its baseline at
		// (display height + digit height)/2.
		cnv.drawText(String.format("%02d:%02d", ss/60, ss%60), frameMargins+display.getWidth()*10/100, (display.getHeight()+textBounds.height())/2, pt);
		
	}
	
	public void run() {
		final Thread thisThread = Thread.currentThread();
		
		// The loop also ends at 5999 seconds, leaving the thread finished and t still set.
		while( t == thisThread && ss<5999) {
			
			this.postInvalidate(); //request a redraw
			
			// A tick counts only while this thread is still the timer's, so a reset in between
			// keeps its zero.
			synchronized(this) {
				if(t == thisThread && ss<5999) ss++;
			}
			
			try {
				Thread.sleep(1000);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}


	public void pause(){ //stops the timer thread
		
		stopThread();
		
	}
	
	public void resume(){
		
		isItOK = true;
		
		// A thread is started only when none is current, so repeated resume calls do not stack
		// counters.
		if(t==null) {
			t = new Thread(this);
			t.start();
		}
		
	}
	
	/**
	 * This locks the same monitor as the tick in run, so no tick can land between stopping the
	 * thread and zeroing ss.
	 */
	public synchronized void resetTimer(){
		
		pause();
		ss = 0;
		
		invalidate();
		
	}
	
	/**
	 * The thread is neither started nor stopped here; only the shown value changes.
	 */
	public void setTime(int seconds){
		this.ss = seconds;
		invalidate();
	}
	
	public int getTime(){
		return this.ss;
	}
	
	public void stopThread(){
		
		t = null;
		
	}
	
}
