package com.renredor.PuzzleMeFree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app the way its users do (MainMenu, then the screens it opens) and touches its views
 * as a finger would. Global's fields outlive a test, so each test starts from the app's defaults.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PuzzleTestBase {

	@Before
	public void resetGlobals() {
		Global.gameType = 0;
		Global.matrixSz = 3;
		Global.full = false;
		Global._path = null;
		Global.refreshPuzlle = false;
		Global.cam = false;
		Global.newImageApplied = false;
		Global.gamePaused = false;
		Global.done = false;
		Global.currentPlayer = null;
		Global.adTypeTurn = 0;
		Global.showInterstitialTurnCnt = 0;
		Global.timerArea = null;
	}

	@After
	public void stopTimer() {
		if (Global.timerArea != null)
			Global.timerArea.pause();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Activity.MODE_PRIVATE);
	}

	static MainMenu startMenu() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** Taps menu button i: 0 Start Game, 1 Game Type, 2 difficulty, 3 Settings, 4 Exit. */
	static void tapMenuButton(MainMenu menu, int i) {
		MenuView v = menu.findViewById(R.id.customViewMeniu);
		int h = v.button_normal.getHeight();
		tap(v, v.buttonMarginX + v.button_normal.getWidth() / 2, v.meniuFrameMarginsY
				+ (v.meniuFrame.getHeight() - v.nrButtons * h) * (i + 1) / (v.nrButtons + 1) + h * i + h / 2);
	}

	/** Starts a game of this type and board size from the menu's Start Game button. */
	static ActivityController<Main> startGame(int gameType, int matrixSz) {
		prefs().edit().putInt("gameType", gameType).putInt("matrixSz", matrixSz).commit();
		MainMenu menu = startMenu();
		tapMenuButton(menu, 0);
		return next(menu, Main.class);
	}

	/** Sets up the activity that the given one started last, checking its class. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static void touch(View v, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View v, int x, int y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	static void tap(View v, Rect r) {
		tap(v, r.centerX(), r.centerY());
	}

	/** Drags the piece in the given cell by dx, dy. */
	static void drag(PuzzleBaseClass p, int cell, int dx, int dy) {
		int x = p.square[cell].centerX(), y = p.square[cell].centerY();
		touch(p, MotionEvent.ACTION_DOWN, x, y);
		touch(p, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(p, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	static void setBoard(PuzzleBaseClass p, int... order) {
		System.arraycopy(order, 0, p.order, 0, order.length);
	}

	/** Opens the options shelf by tapping the preview, then taps option i. */
	static void tapOption(int i) throws InterruptedException {
		tap(Global.topArea, Global.topArea.defaultPreviewSquare);
		Global.topArea.shelfThread.join();
		tap(Global.topArea, Global.topArea.optionsSquare[i]);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a view draws: its bitmaps and its texts. */
	static class Drawn extends Canvas {
		final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		final List<String> texts = new ArrayList<String>();

		Drawn(View v) {
			super(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
			v.draw(this);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps.add(bitmap);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			bitmaps.add(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	}
}
