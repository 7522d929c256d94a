/*
 * Tests for the slide puzzle, driven by synthetic drags, taps and touches on a board set up
 * directly. In order[i], i is the cell and the value is the tile in it. The highest tile stands
 * for the blank, and blankSquare must name its cell. Each test checks tile order, blank cell, move
 * count, timer, solved state, sounds and the high-score dialog, and one test checks that the
 * shuffle keeps every board solvable.
 */
package com.renredor.PuzzleMeFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class SlidePuzzleTest extends PuzzleTestBase {
	/**
	 * Cell i holds tile i, so tile 8, the blank, sits in the last cell.
	 */
	static final int[] SOLVED = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

	/** A slide game of 3x3 whose board is set; tile 8 stands in the blank cell. */
	static SlidePuzzleView slide(int blank, int... order) {
		startGame(0, 3);
		SlidePuzzleView p = (SlidePuzzleView) Global.puzzleArea;
		setBoard(p, order);
		// The caller must pass the index of tile 8 in order; the index is set here, not looked up.
		p.blankSquare = blank;
		return p;
	}

	/** Records the data source of every MediaPlayer that the app creates. */
	static List<DataSource> soundsPlayed() {
		final List<DataSource> played = new ArrayList<DataSource>();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			// Gives each sound a short duration and no preparation delay, so playback can go ahead
			// under Robolectric.
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		return played;
	}

	static DataSource sound(int rawId) {
		// Builds the same resource URI form the app's players record, so a recorded source
		// compares equal to it.
		return DataSource.toDataSource("android.resource://com.renredor.PuzzleMeFree/" + rawId);
	}

	@Test
	public void slidingTheLastTilesHomeSolvesThePuzzle() {
		List<DataSource> played = soundsPlayed();
		SlidePuzzleView p = slide(6, 0, 1, 2, 3, 4, 5, 8, 6, 7);

		// The first argument of drag is a cell. Cell 7 holds tile 6; dragging it half a square
		// left moves it into blank cell 6, and the blank goes to cell 7.
		drag(p, 7, -p.squareDim / 2, 0);
		assertEquals(1, p.movesCnt);
		assertNotNull("the first move starts the timer", Global.timerArea.t);
		assertFalse(Global.done);

		// Cell 8 holds tile 7; moving it left into cell 7 leaves 0..8 in order, with the blank in
		// the last cell.
		drag(p, 8, -p.squareDim / 2, 0);
		assertArrayEquals(SOLVED, p.order);
		assertEquals(2, p.movesCnt);
		assertTrue(Global.done);
		assertNull("a solved board stops the timer", Global.timerArea.t);
		assertEquals(sound(R.raw.app_win), played.get(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("High score", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void applausePlaysTheWinSoundOnlyBelowTheBestTime() {
		ScoreOperations scores = new ScoreOperations(RuntimeEnvironment.getApplication(), 0);
		scores.openToWrite();
		// An earlier easy-table entry is stored, so this win is not below the best time and the
		// plain applause sound plays instead of the win sound.
		scores.insert("scoreTableEasy", "Fast", 3, 0);
		scores.close();
		List<DataSource> played = soundsPlayed();
		SlidePuzzleView p = slide(7, 0, 1, 2, 3, 4, 5, 6, 8, 7);

		drag(p, 8, -p.squareDim / 2, 0);
		assertTrue(Global.done);
		assertEquals(sound(R.raw.app), played.get(0));
	}

	@Test
	public void aDragMovesTheChainBetweenTheTouchedTileAndTheBlank() {
		SlidePuzzleView p = slide(0, 8, 0, 1, 2, 3, 4, 5, 6, 7);
		Rect[] cells = new Rect[9];
		// The cell rectangles are copied before any move, so the final check can show that the
		// tiles snapped back to them.
		for (int i = 0; i < 9; i++)
			cells[i] = new Rect(p.square[i]);

		// Blank in cell 0, drag on cell 2 to the left: tiles 0 and 1 in cells 1 and 2 both shift
		// left and the blank ends in cell 2.
		drag(p, 2, -p.squareDim / 2, 0);
		assertArrayEquals(new int[] { 0, 1, 8, 2, 3, 4, 5, 6, 7 }, p.order);
		drag(p, 0, p.squareDim / 2, 0);
		assertArrayEquals(new int[] { 8, 0, 1, 2, 3, 4, 5, 6, 7 }, p.order);
		// Column 0 holds cells 0, 3 and 6. Dragging cell 6 up moves tiles 2 and 5 up one row each,
		// and the blank drops to cell 6.
		drag(p, 6, 0, -p.squareDim / 2);
		assertArrayEquals(new int[] { 2, 0, 1, 5, 3, 4, 8, 6, 7 }, p.order);
		assertEquals(6, p.blankSquare);
		drag(p, 0, 0, p.squareDim / 2);
		assertArrayEquals(new int[] { 8, 0, 1, 2, 3, 4, 5, 6, 7 }, p.order);
		assertEquals(0, p.blankSquare);
		assertEquals(4, p.movesCnt);
		assertArrayEquals("the pieces snap back to their cells", cells, p.square);
	}

	@Test
	public void onlyADragPastAQuarterSquareTowardTheBlankMoves() {
		SlidePuzzleView p = slide(7, 0, 1, 2, 3, 4, 5, 6, 8, 7);
		// A fifth of a square is under the quarter-square threshold. The next drag points away
		// from the blank, and cell 0 is in neither the blank's row nor its column, so none of the
		// three drags moves anything.
		drag(p, 8, -p.squareDim / 5, 0);
		drag(p, 8, p.squareDim / 2, 0);
		drag(p, 0, p.squareDim / 2, 0);
		assertEquals(0, p.movesCnt);
		assertEquals(7, p.blankSquare);
		assertNull("no move, no timer", Global.timerArea.t);
		// Cell 4 is directly above blank cell 7, so dragging it down moves it, and the blank
		// becomes cell 4.
		drag(p, 4, 0, p.squareDim / 2);
		tap(p, p.square[1]);
		assertEquals("a tap after a drag slides nothing", 1, p.movesCnt);
		assertEquals(4, p.blankSquare);
	}

	@Test
	public void moveOnClickSlidesOnTouchDown() {
		// The preference is committed before the game starts so the new view reads it.
		prefs().edit().putBoolean("moveOnClick", true).commit();
		SlidePuzzleView p = slide(7, 0, 1, 2, 3, 4, 5, 6, 8, 7);
		touch(p, MotionEvent.ACTION_DOWN, p.square[8].centerX(), p.square[8].centerY());
		assertArrayEquals(SOLVED, p.order);
		assertTrue(Global.done);
	}

	@Test
	public void theShuffleKeepsEveryBoardSolvable() {
		for (int n = 3; n <= 4; n++) {
			startGame(0, n);
			PuzzleBaseClass p = Global.puzzleArea;
			for (int round = 0; round < 20; round++) {
				p.randomizePuzzle();
				assertEquals(n * n - 1, p.order[p.blankSquare]);
				int inversions = 0;
				for (int i = 0; i < n * n; i++)
					for (int j = i + 1; j < n * n; j++)
						if (p.order[i] != n * n - 1 && p.order[j] != n * n - 1 && p.order[i] > p.order[j])
							inversions++;
				// A legal blank move keeps this parity, that of the solved board
				int blankRow = p.blankSquare / n;
				// For n = 3 the term blankRow*(n-1) is always even and the target is 0, so the
				// inversion count must be even. For n = 4 the target is 1: the solved board gives
				// 0 + 3*3 = 9, which is odd.
				assertEquals((n - 1) * (n - 1) % 2, (inversions + blankRow * (n - 1)) % 2);
			}
		}
	}
}
