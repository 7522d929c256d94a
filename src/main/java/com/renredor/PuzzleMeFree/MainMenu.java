package com.renredor.PuzzleMeFree;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher. Loads the saved theme before the menu is built, since MenuView sizes itself from the
 * theme values; MenuView does the rest.
 */
public class MainMenu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ThemeCustomValues.setSelectedTheme(getSharedPreferences("Settings",MODE_PRIVATE).getInt("selectedTheme",ThemeCustomValues.THEME_MODERN));
		ThemeCustomValues.onActivityCreateSetTheme(this);
		setContentView(R.layout.main_menu);
	}
}
