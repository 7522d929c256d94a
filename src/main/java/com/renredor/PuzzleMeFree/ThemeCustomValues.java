package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

/**
 * Global theme state. The fields hold resource ids and colors, and they are filled only by
 * initThemeValues.
 */
public class ThemeCustomValues {

	public static int puzzleFrameMarginsPercent;
	public static int puzzleMarginsPercent;
	public static int menuTitlePercentY;
	public static int menuFramePercentY;
	public static int menuFrameMarginVal;
	public static int puzzleFrameId;
	public static int menu_bk_id;
	public static int menuTextColor;
	public static int menuTextColorActive;
	public static int title_puzzle_id;
	public static int title_slide_id;
	public static int title_move_id;
	public static int title_rotate_id;
	public static int buttons_frame_id;
	public static int resumePlayBtnId;
	public static int menuBtnId;
	public static int menuBtnActiveId;
	public static int menuTextActivePercentY;
	public static int menuTextPercentY;
	public static int displayId;
	public static int carvedSquareId;
	public static int resumeBtnWidth;
	public static int resumeBtnHeight;
	public static int button_pause_id;
	public static int button_refresh_id;
	public static int optionsBox;
	public static int optionsBoxShadow;
	public static int puzzleGalleryId;
	public static int phoneGalleryId;
	public static int cameraId;
	public static int scoreId;
	public static int optionsBtnActive;
	public static int optionsBtn;
	public static int galleryFramePercentX;
	public static int previousId;
	public static int nextId;
	public static int bkTexture;
	public static int dialogColor;
	public static int dialogTxtColor;
	public static int dialogButton;

	public static final int THEME_MODERN = 0;
	public static final int THEME_CLASIC = 1;
	private static int selectedTheme;

	/**
	 * Assigns every field for the selected theme. An id other than the two constants leaves all
	 * fields unchanged. Until the first call, the fields are 0 even though selectedTheme already
	 * defaults to THEME_MODERN.
	 */
	public static void initThemeValues(){
		
		if(ThemeCustomValues.getSelectedTheme() == THEME_CLASIC){
			// Main Menu
			puzzleFrameMarginsPercent = 30;			// Percent of width
			// Percent values are relative to the base named in each comment, not to the screen,
			// unless the comment says width or height.
			puzzleMarginsPercent = 22;				// Percent of puzzleFrameMarginsPercent
			menuTitlePercentY = 110;
			menuFramePercentY = 12;					// Percent of menuTitlePercentY
			menuFrameMarginVal = 3;					// Percent of width
			menu_bk_id = R.drawable.clasic_menu_bk;
			title_puzzle_id = R.drawable.clasic_title_puzzle;
			title_slide_id = R.drawable.clasic_title_slide;
			title_move_id = R.drawable.clasic_title_move;
			title_rotate_id = R.drawable.clasic_title_rotate;
			buttons_frame_id = R.drawable.buttons_frame;// Frame for resume btn and menu buttons
			resumePlayBtnId = R.drawable.resume_play_clasic;	// Play button id to change resume text
			menuBtnId = R.drawable.menu_btn_clasic;			// Inactive menu buttons id
			menuBtnActiveId = R.drawable.menu_btn_active_clasic;// Active menu buttons id
			menuTextColor = Color.rgb(79, 57, 30);
			menuTextColorActive = Color.rgb(79, 57, 30);
			menuTextActivePercentY = 21;			// Percent of height
			menuTextPercentY = 25;						// Percent of height

			// GAME
			puzzleFrameId = R.drawable.puzzle_frame_clasic;
			displayId = R.drawable.display_clasic;
			carvedSquareId = R.drawable.clasic_carved_square;
			resumeBtnWidth = 100;
			resumeBtnHeight = 67;
			button_pause_id = R.drawable.button_pause_clasic;
			button_refresh_id = R.drawable.button_refresh_clasic;
			optionsBox = R.drawable.puzzle_frame_clasic;
			optionsBoxShadow = R.drawable.clasic_carved_square;

			// Image Source Activity
			cameraId = R.drawable.camera_clasic;			// Change camera icon for theme
			phoneGalleryId = R.drawable.phone_gallery_clasic;			// Change gallery icon for theme
			puzzleGalleryId = R.drawable.puzzle_gallery_clasic;			// Change puzzle icon for theme
			scoreId = R.drawable.score_clasic;			// Change score icon for theme

			// Game activity
			optionsBtn = R.drawable.options_button_clasic;
			optionsBtnActive = R.drawable.options_pressed_clasic;

			galleryFramePercentX = 70;					// Percentage of width
			
			nextId = R.drawable.next_clasic;
			previousId = R.drawable.previous_clasic;		
			
			bkTexture = R.drawable.wood_texture;
			
			dialogColor = Color.rgb(214, 167, 121);
			dialogTxtColor = Color.BLACK;
			dialogButton = R.drawable.brown_rounded_rect;
		}
		
		if(ThemeCustomValues.getSelectedTheme() == THEME_MODERN){
			// Main Menu
			puzzleFrameMarginsPercent = 40;			// Percent of width
			puzzleMarginsPercent = 10;			// Percent of puzzleFrameMarginsPercent
			menuFramePercentY = 15;			// Percent of menuTitlePercentY
			menuTitlePercentY = 38;
			menuFrameMarginVal = 2;					// Percent of width
			menu_bk_id = R.drawable.modern_menu_bk;
			title_puzzle_id = R.drawable.modern_title_puzzle;
			title_slide_id = R.drawable.modern_title_slide;
			title_move_id = R.drawable.modern_title_move;
			title_rotate_id = R.drawable.modern_title_rotate;
			buttons_frame_id = R.drawable.blank;			// Frame for resume btn and menu buttons
			resumePlayBtnId = R.drawable.resume_play_modern;			// Play button id to change resume text
			menuBtnId = R.drawable.menu_btn_modern;				// Inactive menu buttons id
			menuBtnActiveId = R.drawable.menu_btn_active_modern;// Active menu buttons id
			menuTextColor = Color.rgb(232, 204, 123);
			menuTextColorActive = Color.WHITE;
			menuTextActivePercentY = 21;			// Percent of height
			menuTextPercentY = 21;						// Percent of height
			
			// GAME
			puzzleFrameId = R.drawable.puzzle_frame_modern;
			displayId = R.drawable.display_modern;
			carvedSquareId = R.drawable.modern_carved_square;
			resumeBtnWidth = 90;
			resumeBtnHeight = 90;
			button_pause_id = R.drawable.button_pause_modern;
			button_refresh_id = R.drawable.button_refresh_modern;
			optionsBox = R.drawable.options_box;
			optionsBoxShadow = R.drawable.blank;
			
			// Image Source Activity
			cameraId = R.drawable.camera_modern;			// Change camera icon for theme
			phoneGalleryId = R.drawable.phone_gallery_modern;			// Change gallery icon for theme
			puzzleGalleryId = R.drawable.puzzle_gallery_modern;			// Change puzzle icon for theme
			scoreId = R.drawable.score_modern;			// Change score icon for theme
			
			// Game activity
			optionsBtn = R.drawable.options_button_modern;
			optionsBtnActive = R.drawable.options_pressed_modern;
			
			galleryFramePercentX = 13;					// Percentage of width

			nextId = R.drawable.next_modern;
			previousId = R.drawable.previous_modern;		
			
			bkTexture = R.drawable.modern_texture;

			dialogColor = Color.rgb(109, 72, 111);
			dialogTxtColor = Color.WHITE;
			dialogButton = R.drawable.purple_rounded_rect;
		}
	}
	
	public static void setSelectedTheme(int id){
		selectedTheme = id;
		initThemeValues();
	}
	
	/**
	 * Sets the new theme before starting the activity so that the new instance reads the updated
	 * values. It relaunches the same activity class with a fade.
	 */
	public static void changeToTheme(Activity act, int themeId)
	{
		act.finish();
		setSelectedTheme(themeId);
		Intent intent = new Intent(act, act.getClass());
		act.startActivity(intent);
		act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	
	public static void onActivityCreateSetTheme(Activity act){
	    // Any value other than THEME_CLASIC uses the modern style. This differs from
	    // initThemeValues, which requires an exact match.
	    if(selectedTheme != THEME_CLASIC)
	    	act.setTheme(R.style.modernTheme);
	    else
	    	act.setTheme(R.style.clasicTheme);
	}

	public static void onDialogActivityCreateSetTheme(Activity act){
	    if(selectedTheme != THEME_CLASIC)
	    	act.setTheme(R.style.modernDialogTheme);
	    else
	    	act.setTheme(R.style.clasicDialogTheme);
	}

	public static int getSelectedTheme(){
		return selectedTheme;
	}
}
