/*
 * Settings screen: each option writes a Global flag and persists it at once to the "Settings"
 * SharedPreferences. Clearing scores is a chain of dialogs. If Global.full is set, choseGameType
 * picks the game, then choseDifficulty picks the table, and OK on the second dialog deletes it
 * through ScoreOperations. The fields gameType and difficulty carry the choices between these
 * dialogs. Changing the theme stores it and relaunches MainMenu so the screens are rebuilt with
 * the new theme.
 */
package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity {

	int gameType; // 0=slide, 1=move, 2=rotate puzzle;
	/**
	 * Zero-based difficulty index, 0 Easy to 3 Expert, matching the item order in choseDifficulty.
	 */
	int difficulty;
	
	final CharSequence[] gameName = { "Slide puzzle", "Move puzzle", "Rotate puzzle" };
	
	String themes [] = {"Modern Theme","Clasic Theme"};

	SharedPreferences settings;
	/**
	 * A single editor shared by all listeners; each change is committed straight away.
	 */
	SharedPreferences.Editor editor;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameType = Global.gameType;
		// Board side minus 3 gives the difficulty index. For example, a 4×4 board gives 1
		// (Medium), which choseDifficulty pre-selects.
		difficulty = Global.matrixSz - 3;
		
		ThemeCustomValues.onDialogActivityCreateSetTheme(this);
		
		setContentView(R.layout.settings);
		
		settings = getSharedPreferences("Settings", MODE_PRIVATE);
		editor = settings.edit();
		
		
		final CheckBox moveOnClickBox = (CheckBox) findViewById(R.id.mvClick);
		moveOnClickBox.setChecked(Global.moveOnClick);
		Spanned text = Html.fromHtml("<big>Move on click</big>" +
									 "<br>" +
									 "<small>Allow pieces to be moved on touch down in Slide Puzzle mode</small>");
		moveOnClickBox.setText(text);
		moveOnClickBox.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
					
					if(moveOnClickBox.isChecked()){
						Global.moveOnClick = true;
					}else{
						Global.moveOnClick = false;
					}
					// The Global flag is set first and then persisted, so running code sees the
					// change before the commit completes.
					editor.putBoolean("moveOnClick", Global.moveOnClick);
					editor.commit();
			}
		});
		
		final CheckBox soundbox = (CheckBox) findViewById(R.id.sound);
		soundbox.setChecked(Global.enableSound);
		soundbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(soundbox.isChecked()){
					Global.enableSound = true;
				}else{
					Global.enableSound = false;
				}
				editor.putBoolean("enableSound", Global.enableSound);
				editor.commit();
			}
		});
		TextView clearScore = (TextView) findViewById(R.id.clearScore);
		clearScore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When Global.full is false, only game type 0 can be cleared, and the game-type
				// dialog is skipped.
				if(!Global.full){
					gameType = 0;
					choseDifficulty();
				}else
					choseGameType();
			}
		});

		TextView about = (TextView) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aboutDialog();
			}
		});
		
		final Spinner themesDropDown = (Spinner) findViewById(R.id.theme_spinner);
		ArrayAdapter<String> themesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, themes);
		themesAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
		themesDropDown.setAdapter(themesAdapter);
        themesDropDown.setPrompt("Choose theme");
        // The initial setSelection also triggers onItemSelected. Comparing against the stored
        // theme below keeps that first callback from saving and restarting.
        themesDropDown.setSelection(ThemeCustomValues.getSelectedTheme());
		themesDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				int selected = themesDropDown.getSelectedItemPosition();
				if(selected != ThemeCustomValues.getSelectedTheme()){
					editor.putInt("selectedTheme", selected);
					editor.commit();
					ThemeCustomValues.setSelectedTheme(selected);
					restartActivities();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	public void restartActivities(){
		Intent intent = new Intent(this, MainMenu.class);
		// With CLEAR_TOP and no SINGLE_TOP, Android finishes every activity above an existing
		// MainMenu, including that instance, and creates it again. That is what makes the new
		// theme apply.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	public void choseGameType() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose game type");
		// Tapping an item writes gameType at once. Cancel does not undo it, so a later dialog
		// pre-selects the last tapped type.
		builder.setSingleChoiceItems(gameName, gameType,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int type) {
						gameType = type;
					}
					
				});
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						choseDifficulty();
						
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		
		final AlertDialog alert = builder.create();
		alert.getListView().setBackgroundResource(ThemeCustomValues.bkTexture);
		// Dialog buttons exist only after show(); getButton returns null before that, so styling
		// must follow show().
		alert.show();
		
		//button style
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(ThemeCustomValues.dialogButton);
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(ThemeCustomValues.dialogButton);
	}
	
	
	public void choseDifficulty(){
		final CharSequence[] items = { "Easy", "Medium", "Hard", "Expert" };
		AlertDialog.Builder builder2 = new AlertDialog.Builder(SettingsActivity.this);
		builder2.setTitle("Choose dificulty");
		final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>
												(this, R.layout.custom_spinner_items, items); 
		// The initial check mark comes from the current difficulty, taken from the board size or a
		// previous pick.
		builder2.setSingleChoiceItems(adapter, difficulty,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						difficulty = item;
					}
				});
		builder2.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// delete High Score
						ScoreOperations scoreDb = new ScoreOperations(getBaseContext(),gameType);
						scoreDb.openToWrite();
						switch(difficulty){
						case 0:
							scoreDb.deleteAll("scoreTableEasy");
							break;
						case 1:
							scoreDb.deleteAll("scoreTableMedium");
							break;
						case 2:
							scoreDb.deleteAll("scoreTableHard");
							break;
						case 3:
							scoreDb.deleteAll("scoreTableExpert");
							break;
						}
				
						scoreDb.close();
						// Both arrays are indexed by the same fields used for the delete. For
						// example, difficulty 2 and gameType 1 give "Hard mode high score in Move
						// puzzle game is now clear."
						Toast.makeText(
								getBaseContext(),
								items[difficulty].toString() + " mode high score in "
										+ gameName[gameType].toString()+" game is now clear.",
								Toast.LENGTH_LONG).show();
					}
				});
		builder2.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		
		final AlertDialog alert = builder2.create();
		alert.getListView().setBackgroundResource(ThemeCustomValues.bkTexture);
		alert.show();
		
		//button style
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(ThemeCustomValues.dialogButton);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeCustomValues.dialogTxtColor);
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(ThemeCustomValues.dialogButton);
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeCustomValues.dialogTxtColor);
	}
	
	/**
	 * Builds the About dialog from the custom_dialog layout, coloured with the current theme's
	 * dialog colours. It has a single OK button that only dismisses.
	 */
	public void aboutDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
		builder.setTitle("About");
		
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog alert = builder.create();
		
		// inflate the custom_dialog layout
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.custom_dialog, null);
		convertView.setBackgroundColor(ThemeCustomValues.dialogColor);
		TextView text = (TextView) convertView.findViewById(R.id.customDialog);
		text.setText("Made by:\nAlex Sample " + "\n\nImages from:"	+ "\nwww.stockfreeimages.com");
		text.setTextColor(ThemeCustomValues.dialogTxtColor);
		
		// The custom view is attached before show() so it is part of the dialog from its first
		// draw.
		alert.setView(convertView);
		alert.show();
		
		//button style
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(ThemeCustomValues.dialogButton);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeCustomValues.dialogTxtColor);
	}

}
