/*
 * Drives the launcher menu through taps on MenuView. It covers the saved theme and the labels the
 * menu draws, and the Game Type and difficulty buttons, which write both Global and the Settings
 * preferences. It also covers Exit, the rule that press and release must match, starting each
 * puzzle type, and the store link of the full-game dialog.
 */
package com.renredor.PuzzleMeFree;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainMenuTest extends PuzzleTestBase {

	@Test
	public void startShowsTheMenuInTheSavedTheme() {
		// Committed before the menu starts, because MainMenu reads the theme in onCreate before it
		// builds the view.
		prefs().edit().putInt("selectedTheme", ThemeCustomValues.THEME_CLASIC).commit();
		MainMenu menu = startMenu();
		MenuView v = menu.findViewById(R.id.customViewMeniu);

		assertEquals(R.style.clasicTheme, menu.getThemeResId());
		assertEquals(R.drawable.clasic_menu_bk, ThemeCustomValues.menu_bk_id);
		Drawn drawn = new Drawn(v);
		assertTrue(drawn.bitmaps.containsAll(asList(v.gameTypeTitle[0], v.puzzleTitle, v.meniuFrame, v.button_normal)));
		// Drawn records texts in draw order. The third button shows the difficulty label, Easy for
		// the default 3x3 board.
		assertEquals(asList("Start Game", "Game Type", "Easy", "Settings", "Exit"), drawn.texts);
	}

	@Test
	public void gameTypeButtonCyclesSlideMoveRotate() {
		MainMenu menu = startMenu();
		MenuView v = menu.findViewById(R.id.customViewMeniu);
		// Starting from type 0, each tap moves to the next type and wraps (1, then 2, then back to
		// 0), saving each one to the preferences.
		for (int type : new int[] { 1, 2, 0 }) {
			tapMenuButton(menu, 1);
			assertEquals(type, Global.gameType);
			assertEquals(type, prefs().getInt("gameType", -1));
			assertTrue(new Drawn(v).bitmaps.contains(v.gameTypeTitle[type]));
		}
	}

	@Test
	public void difficultyDialogSetsTheBoardSize() {
		MainMenu menu = startMenu();
		tapMenuButton(menu, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 picks the 6x6 board, labelled Expert, and closes the dialog.
		shadowOf(dialog).clickOnItem(3);

		assertFalse(dialog.isShowing());
		assertEquals(6, Global.matrixSz);
		assertEquals(6, prefs().getInt("matrixSz", 0));
		assertTrue(new Drawn(menu.findViewById(R.id.customViewMeniu)).texts.contains("Expert"));
	}

	@Test
	public void exitButtonFinishesTheMenu() {
		MainMenu menu = startMenu();
		tapMenuButton(menu, 4);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aButtonActsOnlyWhenReleasedWhereItWasPressed() {
		MainMenu menu = startMenu();
		MenuView v = menu.findViewById(R.id.customViewMeniu);
		// The finger lands 5 pixels inside the left edge of the button column. It is pressed near
		// the bottom of the frame and released three quarters of the way down, so press and
		// release fall in different places.
		int x = v.buttonMarginX + 5;
		touch(v, MotionEvent.ACTION_DOWN, x, v.meniuFrameMarginsY + v.meniuFrame.getHeight() - 5);
		touch(v, MotionEvent.ACTION_UP, x, v.meniuFrameMarginsY + v.meniuFrame.getHeight() * 3 / 4);
		assertFalse(menu.isFinishing());
		// Nothing is finishing and no screen was started, so no button acted.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void startGameOpensThePuzzleOfTheGameTypeWithTheSavedPicture() {
		prefs().edit().putString("lastPicturePath", "food/apple1.jpg").commit();
		Class<?>[] views = { SlidePuzzleView.class, MovePuzzleView.class, RotatePuzzleView.class };
		for (int type = 0; type < 3; type++) {
			// Types 0, 1 and 2 open the slide, move and rotate puzzle views in the same layout
			// slots.
			Main main = startGame(type, 3).get();
			assertSame(views[type], Global.puzzleArea.getClass());
			assertSame(Global.puzzleArea, main.findViewById(R.id.customView2));
			assertSame(Global.timerArea, main.findViewById(R.id.customView3));
			assertSame(Global.topArea, main.findViewById(R.id.customView1));
			assertEquals("food/apple1.jpg", Global._path);
			assertFalse(Global.done);
			// square[8] is the last cell of the 3x3 board.
			assertTrue("the last row lies inside the puzzle view",
					Global.puzzleArea.square[8].bottom <= Global.puzzleArea.getHeight());
		}
	}

	@Test
	public void fullGameRedirectDialogOffersTheStorePage() {
		MainMenu menu = startMenu();
		((MenuView) menu.findViewById(R.id.customViewMeniu)).fullGameRedirectDialog();
		// The positive button leads to a view intent on a market: Uri.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
	}
}
