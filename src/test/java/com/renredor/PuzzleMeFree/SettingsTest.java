/*
 * Tests for the settings screen, which is reached through the main menu as a user would. The tests
 * click its check boxes, theme spinner, clear-score and about buttons. Each change is then checked
 * where it lands: the shared preferences, the static Global and ThemeCustomValues fields, the
 * activity restarted with the new theme, and the high-score tables. The tables are filled
 * beforehand through HighScoreTest.
 */
package com.renredor.PuzzleMeFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends PuzzleTestBase {

	/**
	 * Returns the activity that the menu tap started, already set up, so a test can click its
	 * views directly.
	 */
	static SettingsActivity openSettings() {
		MainMenu menu = startMenu();
		tapMenuButton(menu, 3);
		return next(menu, SettingsActivity.class).get();
	}

	/** Picks item in the latest single-choice dialog and presses OK. */
	static void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item is clicked before OK is pressed so that the dialog acts on that choice.
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void checkBoxesStoreMoveOnClickAndSound() {
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.mvClick).performClick();
		settings.findViewById(R.id.sound).performClick();
		// Each getBoolean default is the opposite of the expected value, so a preference that was
		// never written fails the check instead of passing by accident.
		assertTrue(prefs().getBoolean("moveOnClick", false));
		assertFalse("sound starts on, so a click turns it off", prefs().getBoolean("enableSound", true));
		// The clicks must also reach the in-memory Global flags, not only the stored preferences.
		assertTrue(Global.moveOnClick);
		assertFalse(Global.enableSound);
	}

	@Test
	public void theThemeSpinnerStoresTheThemeAndRestartsTheMenuInIt() {
		SettingsActivity settings = openSettings();
		// The settings screen opens in the modern theme, so choosing the classic one is a real
		// change.
		assertEquals(R.style.modernDialogTheme, settings.getThemeResId());
		((Spinner) settings.findViewById(R.id.theme_spinner)).setSelection(ThemeCustomValues.THEME_CLASIC);
		// The spinner's selection listener is not run synchronously by setSelection, so idle()
		// comes before the checks.
		idle();

		assertEquals(ThemeCustomValues.THEME_CLASIC, prefs().getInt("selectedTheme", -1));
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), restart.getComponent().getClassName());
		// The flags are compared exactly, so any extra or missing flag on the restart intent
		// fails.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
		// Building the menu from the restart intent shows that it picks up the stored theme and
		// the colours that go with it.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class, restart).setup().get();
		assertEquals(R.style.clasicTheme, menu.getThemeResId());
		assertEquals(Color.rgb(79, 57, 30), ThemeCustomValues.menuTextColor);
	}

	@Test
	public void theThemesSetTheirOwnValues() {
		ThemeCustomValues.setSelectedTheme(ThemeCustomValues.THEME_CLASIC);
		assertEquals(30, ThemeCustomValues.puzzleFrameMarginsPercent);
		assertEquals(R.drawable.wood_texture, ThemeCustomValues.bkTexture);
		assertEquals(Color.BLACK, ThemeCustomValues.dialogTxtColor);
		// Switching to modern right after classic shows that the call overwrites the fields the
		// classic theme set.
		ThemeCustomValues.setSelectedTheme(ThemeCustomValues.THEME_MODERN);
		assertEquals(40, ThemeCustomValues.puzzleFrameMarginsPercent);
		assertEquals(R.drawable.modern_texture, ThemeCustomValues.bkTexture);
		assertEquals(Color.WHITE, ThemeCustomValues.dialogTxtColor);
		assertEquals(R.drawable.purple_rounded_rect, ThemeCustomValues.dialogButton);
	}

	@Test
	public void changeToThemeRelaunchesTheActivityInTheNewTheme() {
		ScoreTable table = Robolectric.buildActivity(ScoreTable.class).setup().get();
		// The activity must finish itself and start a new copy of its own class, because a theme
		// only applies to an activity as it is created.
		ThemeCustomValues.changeToTheme(table, ThemeCustomValues.THEME_CLASIC);
		assertTrue(table.isFinishing());
		Intent again = shadowOf(table).getNextStartedActivity();
		assertEquals(ScoreTable.class.getName(), again.getComponent().getClassName());
		assertEquals(R.style.clasicTheme, Robolectric.buildActivity(ScoreTable.class, again).setup().get().getThemeResId());
	}

	@Test
	public void clearHighScoreEmptiesTheChosenTableOnly() {
		HighScoreTest.addScores(0, "scoreTableEasy", "Ann", 5, 10);
		HighScoreTest.addScores(0, "scoreTableMedium", "Bob", 5, 10);
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.clearScore).performClick();
		// Item 1 is the medium table, as the emptied table and the toast text show.
		choose(1);

		assertTrue(HighScoreTest.rows(0, "scoreTableMedium").isEmpty());
		assertEquals(1, HighScoreTest.rows(0, "scoreTableEasy").size());
		assertEquals("Medium mode high score in Slide puzzle game is now clear.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inTheFullGameClearHighScoreAsksForTheGameTypeFirst() {
		HighScoreTest.addScores(0, "scoreTableEasy", "Ann", 5, 10);
		// The same table name is filled in game types 0 and 2, so the test can show that only the
		// chosen game type's table is cleared.
		HighScoreTest.addScores(2, "scoreTableEasy", "Bob", 5, 10);
		Global.full = true;
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.clearScore).performClick();
		// With Global.full set, a first dialog picks the game type (here 2) and a second dialog
		// picks the table (here 0, the easy one).
		choose(2);
		choose(0);

		assertTrue(HighScoreTest.rows(2, "scoreTableEasy").isEmpty());
		assertEquals(1, HighScoreTest.rows(0, "scoreTableEasy").size());
	}

	@Test
	public void aboutShowsTheCredits() {
		openSettings().findViewById(R.id.about).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		TextView credits = shadowOf(about).getView().findViewById(R.id.customDialog);
		assertTrue(credits.getText().toString().startsWith("Made by:"));
	}
}
