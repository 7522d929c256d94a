/*
 * Draws the start menu as a custom view and turns touches into menu actions. It shows a title for
 * the current game type, then a frame holding five bitmap buttons with equal gaps. Construction
 * loads the "Settings" preferences into Global statics. onMeasure decodes every bitmap and
 * computes the margins, and onDraw and onTouch need these, so they depend on measurement having
 * run first. onDraw and onTouch compute each button's rectangle with the same formula, so the area
 * that is drawn and the area that is hit stay the same. A button acts on release: Start opens
 * Main, Game Type cycles the mode, Difficulty opens a chooser, Settings opens SettingsActivity and
 * Exit finishes the activity.
 */
package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MenuView extends View implements View.OnTouchListener{
	
	Paint pt;
	String difficulty;
	int width,height;
	Point p;
	int buttonMarginX;
	int buttonMarginY;
	int titleMargin;
	/**
	 * Button count. It fixes the length of buttonPressed and is used in the spacing formula.
	 */
	final int nrButtons=5;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	
	Rect textBounds;
	/**
	 * One flag per button. It is set on touch-down inside a button and cleared for every button on
	 * touch-up; onDraw uses it to draw the pressed bitmap and the active text colour.
	 */
	boolean buttonPressed[];
	Bitmap buton ;
	Bitmap button_normal , button_pressed , puzzleTitle;
	Bitmap gameTypeTitle[] ;
	int meniuFrameMarginsX , meniuFrameMarginsY;
	Bitmap meniuFrame;
	Rect buttonRectSrc , buttonRectDest, puzzleBkSquare;
	Rect bigImgSquare,blankSquareImg;
	
	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pt = new Paint();
		textBounds = new Rect();
		buttonPressed = new boolean[nrButtons];
		gameTypeTitle = new Bitmap[3];
		initView();
	}
	public MenuView(Context context){
		super(context);
		pt = new Paint();
		textBounds = new Rect();
		buttonPressed = new boolean[nrButtons];
		gameTypeTitle = new Bitmap[3];
		initView();
	}
	
	private void initView(){
		p=new Point(200,200);
		pt.setAntiAlias(true);
		// Index matrixSz - 3 maps grid sizes 3..6 onto these four labels, the same mapping that
		// choseDifficulty writes back.
		String selDif[] = {"Easy","Medium","Hard","Expert"};
		settings=getContext().getSharedPreferences("Settings",Activity.MODE_PRIVATE);
		editor=settings.edit();
		Global.matrixSz=settings.getInt("matrixSz",3);
		Global.gameType=settings.getInt("gameType",0);
		Global.moveOnClick=settings.getBoolean("moveOnClick",false);
		Global.enableSound=settings.getBoolean("enableSound",true);
		// A camera picture's path is kept; otherwise the last saved picture path, or the bundled
		// default, is loaded.
		if(!Global.cam)
			Global._path=settings.getString("lastPicturePath","animals/butterfly1.jpg");

		difficulty = selDif[Global.matrixSz-3].toString();
		
		buttonRectDest = new Rect();
		for(int i=0;i<nrButtons;i++)
			buttonPressed[i]=false;	
		setOnTouchListener(this);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Each title is inset by width/9 on both sides; for example, width 900 gives a margin of
		// 100 and titles 700 wide.
		titleMargin=width/9;
		setMeasuredDimension(width, height);
		this.setBackgroundResource(ThemeCustomValues.menu_bk_id);

		puzzleTitle = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.title_puzzle_id, width-titleMargin*2,height/10);
		gameTypeTitle[0] = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.title_slide_id, width-titleMargin*2,height/10);
		gameTypeTitle[1] = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.title_move_id, width-titleMargin*2,height/10);
		gameTypeTitle[2] = Global.decodeBitmapFromResource(getResources(), ThemeCustomValues.title_rotate_id, width-titleMargin*2,height/10);
		// The frame is 70% of the width, and the theme sets the fraction of the height it takes.
		meniuFrame = Global.decodeBitmapFromResource(getResources(),ThemeCustomValues.buttons_frame_id,width*7/10,height*7/ThemeCustomValues.menuFramePercentY);
		button_normal = Global.decodeBitmapFromResource(getResources(),ThemeCustomValues.menuBtnId,width/3+width/5,height/12);
		button_pressed = Global.decodeBitmapFromResource(getResources(),ThemeCustomValues.menuBtnActiveId,width/3+width/5,height/12);
		
		// Margins use the decoded bitmaps' real sizes. For width 900 the frame is 630, so frameX =
		// 135; a button of 300 + 180 = 480 is then centred at 135 + 75 = 210.
		meniuFrameMarginsX=(width-meniuFrame.getWidth())/2;
		
		meniuFrameMarginsY = height/ThemeCustomValues.menuFrameMarginVal + height/50; //top margin depends on the height and the theme's menu background
		buttonMarginX=meniuFrameMarginsX+(meniuFrame.getWidth()-button_normal.getWidth())/2;
		buttonRectSrc = new Rect(0, 0, button_normal.getWidth(), button_normal.getHeight());
		buttonRectDest.set(buttonMarginX, buttonMarginY,buttonMarginX+button_normal.getWidth(),buttonMarginY+button_normal.getHeight());	
	}

	@Override
	protected void onDraw(Canvas canvas){
		pt.setColor(Color.BLACK);
		pt.setStrokeWidth(1);
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(ThemeCustomValues.menuTextColor);
		// Text height is the button height less height/18, so the label fits inside the button
		// bitmap.
		pt.setTextSize(button_normal.getHeight()-height/18);
		
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "CooperBlackStd.otf");
		pt.setTypeface(tf);
		
		canvas.drawBitmap(gameTypeTitle[Global.gameType],titleMargin,height*10/ThemeCustomValues.menuTitlePercentY, null);
		canvas.drawBitmap(puzzleTitle,titleMargin,height*10/ThemeCustomValues.menuTitlePercentY+puzzleTitle.getHeight(), null);
		
		canvas.drawBitmap(meniuFrame, meniuFrameMarginsX, meniuFrameMarginsY, null);
		
		String btnText="";

		for(int i=0;i<nrButtons;i++){
			// The frame's spare height (frame height minus five button heights) is split into six
			// equal gaps. For a 600 frame and 80 buttons, the spare 200 puts button 0 at top + 33,
			// button 1 at 66 + 80 = 146, and button 4 at 166 + 320 = 486.
			buttonMarginY = meniuFrameMarginsY + (meniuFrame.getHeight()-nrButtons*button_normal.getHeight())*(i+1)/(nrButtons+1)+button_normal.getHeight()*i;
			buttonRectDest.set(buttonMarginX, buttonMarginY,buttonMarginX+button_normal.getWidth(),buttonMarginY+button_normal.getHeight());
			int vertOfset;
			// Pressed and normal states use separate bitmaps, text colours and theme-set vertical
			// text offsets.
			if(buttonPressed[i]){
				canvas.drawBitmap(button_pressed,buttonRectSrc, buttonRectDest,null);
				vertOfset=buttonMarginY+height/ThemeCustomValues.menuTextActivePercentY;
				pt.setColor(ThemeCustomValues.menuTextColorActive);
			}else{
				canvas.drawBitmap(button_normal, buttonRectSrc,buttonRectDest,null);
				vertOfset=buttonMarginY+height/ThemeCustomValues.menuTextPercentY;
				pt.setColor(ThemeCustomValues.menuTextColor);
			}
			switch(i){
			case 0:
				btnText = "Start Game";
				break;
			case 1:
				btnText = "Game Type";
				break;
			case 2:
				btnText = difficulty;
				break;
			case 3:
				btnText = "Settings";
				break;
			case 4:
				btnText = "Exit";
				break;
			}
			pt.getTextBounds(btnText, 0, btnText.length(), textBounds);
			// Centred horizontally from the measured text bounds; the text's vertical position
			// comes from vertOfset.
			canvas.drawText(btnText, buttonMarginX+(button_normal.getWidth()-textBounds.width())/2, vertOfset, pt);
		}

	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int xTouch = (int)event.getX();
		int yTouch = (int)event.getY();
		
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				for(int i=0;i<nrButtons;i++){
					// Same formula as onDraw, so the hit test matches the drawn buttons.
					buttonMarginY = meniuFrameMarginsY + (meniuFrame.getHeight()-nrButtons*button_normal.getHeight())*(i+1)/(nrButtons+1)+button_normal.getHeight()*i;
					buttonRectDest.set(buttonMarginX, buttonMarginY,buttonMarginX+button_normal.getWidth(),buttonMarginY+button_normal.getHeight());
					if (buttonRectDest.contains(xTouch, yTouch)) {
						buttonPressed[i]=true;
					}
				}
			invalidate();
			break;
		
			case MotionEvent.ACTION_UP:
				for(int i=0;i<nrButtons;i++){
					buttonMarginY = meniuFrameMarginsY + (meniuFrame.getHeight()-nrButtons*button_normal.getHeight())*(i+1)/(nrButtons+1)+button_normal.getHeight()*i;
					buttonRectDest.set(buttonMarginX, buttonMarginY,buttonMarginX+button_normal.getWidth(),buttonMarginY+button_normal.getHeight());
					if (buttonRectDest.contains(xTouch, yTouch)) {
						// An action runs only when the finger lifts inside the same button it
						// pressed; lifting elsewhere just clears the flags.
						if(buttonPressed[i]){
							switch(i){
								case 0:
									Global.done=false;
									Global.gamePaused=false;
									Intent intent = new Intent(getContext(), Main.class);
									getContext().startActivity(intent);
									break;
								case 1:
									// Cycles 0, 1, 2 and back to 0, for example 2 + 1 = 3 % 3 = 0.
									// The value is saved, and the next redraw shows the new mode's
									// title.
									Global.gameType=(Global.gameType+1)%3;
									editor.putInt("gameType", Global.gameType);
									editor.commit();
									break;
								case 2:
									choseDifficulty();
									break;
								case 3:
									Intent intent2 = new Intent(this.getContext(), SettingsActivity.class);
									getContext().startActivity(intent2);
									break;
								case 4:
									((Activity)this.getContext()).finish();
									break;
							}
						}
					}
					// Every flag is cleared on release, whether a button fired or not.
					buttonPressed[i] = false;
				}
				invalidate();
				break;
		}
		return true;
	}
	
	public void choseDifficulty(){
		final CharSequence[] items = {"Easy","Medium", "Hard","Expert" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setTitle("Choose dificulty");
		// Items 0..3 are stored as matrixSz 3..6, and the current size is shown checked at index
		// matrixSz - 3.
		builder.setSingleChoiceItems(new ArrayAdapter(this.getContext(),R.layout.custom_spinner_items, items), Global.matrixSz-3, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		    		difficulty=items[item].toString();
			        dialog.dismiss();
					Global.matrixSz=item+3;
					editor.putInt("matrixSz", Global.matrixSz);
					editor.commit();
					// Redraws so the difficulty button shows the new label.
					invalidate();
		    }
		});
		AlertDialog alert = builder.create();
		// The list view is styled before show(); the dialog is dismissed as soon as a choice is
		// made.
		alert.getListView().setBackgroundResource(ThemeCustomValues.bkTexture);
		alert.show();
	}

	public void fullGameRedirectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setTitle("Trial mod only");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				// YES opens the store listing of the full package through a market URI; NO only
				// closes the dialog.
				Uri uri = Uri.parse("market://details?id=com.renredor.PuzzleMe");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
			}
		});
		
		
		AlertDialog alert = builder.create();
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pref_dialog = inflater.inflate(R.layout.custom_dialog, null);
		TextView dialogTx = (TextView) pref_dialog.findViewById(R.id.customDialog);
		dialogTx.setText("MOVE and ROTATE puzzle modes are available only in the full game version.\nDo you want to be redirected to the full game link?");
		
		
		alert.setView(pref_dialog);
		alert.show();
		// Buttons are styled after show(), because getButton returns null before the dialog is
		// shown.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(ThemeCustomValues.dialogButton);
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(ThemeCustomValues.dialogButton);

	}
}
