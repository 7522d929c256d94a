/*
 * Covers the running game screen. This includes the top strip's refresh, pause and options shelf,
 * the timer thread and picture downsampling. It also covers the state kept across recreation, the
 * rating prompt on resume, the banner and interstitial turns between AdMob and Tappx, and the Play
 * services check. Ad results are read from log lines, since no ad server answers under
 * Robolectric. The timer ticks on its own thread, so the timer tests wait on or join that thread.
 */
package com.renredor.PuzzleMeFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.tappx.sdk.android.TappxBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainScreenTest extends PuzzleTestBase {

	/**
	 * Counts the entries under the tag whose message matches exactly. Entries gather over the
	 * whole test, so the counts add up across steps.
	 */
	static long logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
	}

	/**
	 * Polls every 10 ms, at most 300 times (about 3 seconds), until the time passes after. On
	 * timeout it returns quietly, and the caller's assertion reports the failure.
	 */
	static void waitForTick(timerView timer, int after) throws InterruptedException {
		for (int i = 0; i < 300 && timer.getTime() <= after; i++)
			Thread.sleep(10);
	}

	@Test
	public void theTopStripPausesResumesRefreshesAndOpensTheShelf() throws Exception {
		startGame(0, 3);
		topView top = Global.topArea;
		PuzzleBaseClass p = Global.puzzleArea;
		p.movesCnt = 5;
		Global.timerArea.setTime(42);
		Global.done = true;
		// Refresh clears the finished flag, the move count and the timer.
		tap(top, top.buttonRefreshArea);
		assertFalse(Global.done);
		assertEquals(0, p.movesCnt);
		assertEquals(0, Global.timerArea.getTime());

		// The timer must be running so that pausing has a thread to stop; a paused timer's thread
		// is null.
		Global.timerArea.resume();
		tap(top, top.buttonPlayArea);
		assertTrue(Global.gamePaused);
		assertNull(Global.timerArea.t);
		assertTrue(new Drawn(p).bitmaps.contains(p.pauseScreen));
		tap(p, p.playBtnRect);
		assertFalse(Global.gamePaused);
		assertNotNull(Global.timerArea.t);

		// Tapping the preview opens the options shelf on shelfThread, and joining waits for it to
		// finish before positions are read. Opening the shelf also pauses the game.
		tap(top, top.defaultPreviewSquare);
		top.shelfThread.join();
		assertTrue(p.optionsPressed);
		assertTrue(Global.gamePaused);
		// Once the shelf is open, the preview has slid up until its bottom meets its resting top.
		assertEquals("the preview slides up", top.defaultPreviewSquare.top, top.previewSquare.bottom);
		// Tapping the options rect closes the shelf and puts the preview back on its resting
		// square.
		tap(p, p.optionsRect);
		top.shelfThread.join();
		assertFalse(p.optionsPressed);
		assertEquals(top.defaultPreviewSquare, top.previewSquare);
	}

	@Test
	public void theTimerCountsOnlyWhileRunning() throws Exception {
		startGame(0, 3);
		timerView timer = Global.timerArea;
		timer.resume();
		Thread first = timer.t;
		timer.resume();
		assertSame("a second resume starts no second thread", first, timer.t);
		waitForTick(timer, 0);
		timer.pause();
		// Joining after pause makes sure no tick lands after stopped is read.
		first.join();
		int stopped = timer.getTime();
		assertTrue(stopped >= 1);

		// From 5998 one tick reaches 5999 and the thread ends by itself, which lets the join
		// return.
		timer.setTime(5998);
		timer.resume();
		timer.t.join();
		assertEquals("the time stops at 99:59", 5999, timer.getTime());
		timer.resetTimer();
		assertEquals(0, timer.getTime());
	}

	@Test
	public void calculateInSampleSizeKeepsBothSidesAtLeastTheRequest() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// Worked: halving 4000x3000 once gives 2000x1500 and twice gives 1000x750, both at least
		// 432x385. A third halving gives 500x375, whose height is under 385, so the result is 4.
		assertEquals(4, Global.calculateInSampleSize(options, 432, 385));
		// A request as large as the picture keeps full size, 1.
		assertEquals(1, Global.calculateInSampleSize(options, 4000, 3000));
		// One halving gives 2000x1500, which still meets 2000x1000. A second halving drops the
		// width to 1000, so the result is 2.
		assertEquals(2, Global.calculateInSampleSize(options, 2000, 1000));
	}

	@Test
	public void aRecreatedGameKeepsItsBoardTimeAndMoves() {
		ActivityController<Main> game = startGame(0, 4);
		PuzzleBaseClass p = Global.puzzleArea;
		p.movesCnt = 7;
		Global.timerArea.setTime(65);
		int[] order = p.order.clone();
		int blank = p.blankSquare;

		// Recreation builds new views but keeps the order, the blank square, the moves and the
		// time, and comes back paused.
		game.recreate();
		assertNotSame(p, Global.puzzleArea);
		assertArrayEquals(order, Global.puzzleArea.order);
		assertEquals(blank, Global.puzzleArea.blankSquare);
		assertEquals(7, Global.puzzleArea.movesCnt);
		assertEquals(65, Global.timerArea.getTime());
		assertTrue(Global.gamePaused);

		// With a new picture pending, the next creation starts a fresh board instead.
		Global.newImageApplied = true;
		game.recreate();
		assertEquals("a new picture starts afresh", 0, Global.puzzleArea.movesCnt);
	}

	@Test
	public void resumingAFinishedGameAsksForARatingUntilRated() {
		ActivityController<Main> game = startGame(0, 3);
		Global.done = true;
		// Resuming a finished game counts one more visit in shareCnt. With a network and no rating
		// yet, it also shows the Rating dialog.
		game.pause().resume();
		assertEquals(1, prefs().getInt("shareCnt", -1));
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rating", shadowOf(rating).getTitle().toString());
		// Accepting records isRated and opens the store page.
		rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("isRated", false));
		Intent store = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());

		int shown = ShadowDialog.getShownDialogs().size();
		// At 6 the next resume wraps the count to 0, and once rated no further dialog appears.
		prefs().edit().putInt("shareCnt", 6).commit();
		game.pause().resume();
		assertEquals("the count wraps after 6", 0, prefs().getInt("shareCnt", -1));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noRatingPromptWithoutANetwork() {
		ActivityController<Main> game = startGame(0, 3);
		ConnectivityManager cm = (ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are reported as disconnected.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		Global.done = true;
		game.pause().resume();
		// The visit is still counted, but no dialog is shown.
		assertEquals(1, prefs().getInt("shareCnt", -1));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void theBannerTurnsAreAdMobAdMobTappxEachFallingBackOnce() {
		ActivityController<Main> game = startGame(0, 3);
		LinearLayout layout = game.get().findViewById(R.id.mainLayout);
		// No ad server is reachable: AdMob fails, Tappx takes over, fails, and the fallback stops
		assertEquals(1, logged("mir", "Failed to load Admob"));
		assertEquals(1, logged("mir", "Failed to load Tappx"));
		// The banner is the layout's third child.
		assertEquals(3, layout.getChildCount());
		assertTrue(layout.getChildAt(2) instanceof TappxBanner);

		// The second turn is AdMob again: one more AdMob failure and one more Tappx fallback.
		game.pause().resume();
		idle();
		assertEquals(2, logged("mir", "Failed to load Admob"));
		assertEquals(2, logged("mir", "Failed to load Tappx"));
		// The third turn logs no AdMob attempt. The turns then wrap back to 0, with the banner
		// still the third child.
		game.pause().resume();
		idle();
		assertEquals("the third turn keeps the Tappx banner", 2, logged("mir", "Failed to load Admob"));
		assertEquals(0, Global.adTypeTurn);
		assertEquals(3, layout.getChildCount());
	}

	@Test
	public void aTappxTurnFallsBackToAdMobOnce() {
		// Turn 2 starts with Tappx. After it fails, AdMob is tried once, and its AdView stays as
		// the banner.
		Global.adTypeTurn = 2;
		LinearLayout layout = startGame(0, 3).get().findViewById(R.id.mainLayout);
		assertEquals(1, logged("mir", "Failed to load Tappx"));
		assertEquals(1, logged("mir", "Failed to load Admob"));
		assertEquals(3, layout.getChildCount());
		assertTrue(layout.getChildAt(2) instanceof AdView);
	}

	@Test
	public void theFullGameShowsNoAds() {
		// The full game adds no banner row, leaving two children, and the score table asks for no
		// interstitial over three resumes.
		Global.full = true;
		LinearLayout layout = startGame(0, 3).get().findViewById(R.id.mainLayout);
		assertEquals(2, layout.getChildCount());
		ActivityController<ScoreTable> table = Robolectric.buildActivity(ScoreTable.class).setup();
		table.pause().resume().pause().resume();
		assertEquals(0, logged("Ads", "AdMob interstitial requested for " + Global.AdmobInterstitialAdUnit));
	}

	@Test
	public void theScoreTableAsksForAnInterstitialEveryThirdResume() {
		// setup counts as the first resume and the first pause and resume as the second, and
		// neither asks for an interstitial. The third resume asks AdMob; with turn 2 set, the
		// sixth resume asks Tappx instead.
		ActivityController<ScoreTable> table = Robolectric.buildActivity(ScoreTable.class).setup();
		table.pause().resume();
		assertEquals(0, logged("Ads", "AdMob interstitial requested for " + Global.AdmobInterstitialAdUnit));
		table.pause().resume();
		assertEquals(1, logged("Ads", "AdMob interstitial requested for " + Global.AdmobInterstitialAdUnit));
		Global.adTypeTurn = 2;
		table.pause().resume().pause().resume().pause().resume();
		assertEquals(1, logged("Ads", "Tappx interstitial requested for " + Global.TappxlAdUnit));
	}

	@Test
	public void theGooglePlayServicesCheckLogsWhenTheyAreMissing() {
		String missing = "Google Play services is not installed";
		startGame(0, 3);
		// Without the com.google.android.gms package installed, a game start logs the missing
		// message once.
		assertEquals(1, logged("mir", missing));

		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		startGame(0, 3);
		// Once the package is installed, a new start logs nothing more, so the count stays at 1.
		assertEquals(1, logged("mir", missing));
	}
}
