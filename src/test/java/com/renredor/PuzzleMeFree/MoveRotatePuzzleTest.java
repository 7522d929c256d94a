/*
 * Plays the move and rotate puzzles by touch. Dragging swaps tiles, and the drop goes to the tile
 * overlapped most. Tapping turns a tile by 90 degrees. A solved board stops the timer and shows
 * the end dialog.
 */
package com.renredor.PuzzleMeFree;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoveRotatePuzzleTest extends PuzzleTestBase {

	@Test
	public void draggingATileOntoAnotherSwapsThemAndSolves() {
		startGame(1, 3);
		MovePuzzleView p = (MovePuzzleView) Global.puzzleArea;
		// Cells 4 and 5 are swapped, and so are 7 and 8. The first drag fixes one pair and starts
		// the timer; the second solves the board.
		setBoard(p, 0, 1, 2, 3, 5, 4, 6, 8, 7);

		drag(p, 4, p.squareDim, 0);
		assertEquals(1, p.movesCnt);
		assertNotNull(Global.timerArea.t);
		assertFalse(Global.done);

		drag(p, 8, -p.squareDim, 0);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, p.order);
		assertTrue(Global.done);
		assertNull(Global.timerArea.t);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theDropTargetIsTheTileOverlappedMost() {
		startGame(1, 3);
		MovePuzzleView p = (MovePuzzleView) Global.puzzleArea;
		setBoard(p, 8, 7, 6, 5, 4, 3, 2, 1, 0);
		Rect home = new Rect(p.square[0]);
		int x = home.centerX(), y = home.centerY();

		touch(p, MotionEvent.ACTION_DOWN, x, y);
		// Moved 0.4 of a tile right and 0.6 down, the tile covers 0.6 × 0.6 = 0.36 of cell 3
		// below, against 0.4 × 0.4 = 0.16 of cell 1 beside it.
		touch(p, MotionEvent.ACTION_MOVE, x + p.squareDim * 2 / 5, y + p.squareDim * 3 / 5);
		assertEquals("below overlaps more than beside", 3, p.newSquareId);
		// With the offsets swapped, cell 1 gets 0.36 and becomes the target.
		touch(p, MotionEvent.ACTION_MOVE, x + p.squareDim * 3 / 5, y + p.squareDim * 2 / 5);
		assertEquals(1, p.newSquareId);
		touch(p, MotionEvent.ACTION_UP, x + p.squareDim * 3 / 5, y + p.squareDim * 2 / 5);

		// Release swaps cells 0 and 1, puts the dragged rectangle back home and clears the
		// selection.
		assertArrayEquals(new int[] { 7, 8, 6, 5, 4, 3, 2, 1, 0 }, p.order);
		assertEquals(home, p.square[0]);
		assertEquals(-1, p.selectedSquare);
	}

	@Test
	public void aTapTurnsATileAQuarterAndAllAtZeroSolves() {
		startGame(2, 3);
		RotatePuzzleView p = (RotatePuzzleView) Global.puzzleArea;
		// Only cell 4 is turned, at 270 degrees.
		setBoard(p, 0, 0, 0, 0, 270, 0, 0, 0, 0);

		tap(p, p.square[0]);
		assertEquals(90, p.order[0]);
		assertNotNull(Global.timerArea.t);
		// Four taps take cell 0 through 90, 180 and 270 and back to 0.
		tap(p, p.square[0]);
		tap(p, p.square[0]);
		assertEquals(270, p.order[0]);
		tap(p, p.square[0]);
		assertEquals("270 wraps to 0", 0, p.order[0]);
		assertFalse(Global.done);

		// One tap turns cell 4 from 270 to 0. That makes five moves in all with every angle at 0,
		// so the board is solved.
		tap(p, p.square[4]);
		assertEquals(0, p.order[4]);
		assertEquals(5, p.movesCnt);
		assertTrue(Global.done);
		assertNull(Global.timerArea.t);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theRotateShuffleOnlyMakesQuarterTurns() {
		startGame(2, 4);
		PuzzleBaseClass p = Global.puzzleArea;
		for (int round = 0; round < 20; round++) {
			p.randomizePuzzle();
			assertEquals(16, p.order.length);
			for (int angle : p.order)
				assertTrue(angle == 0 || angle == 90 || angle == 180 || angle == 270);
		}
	}
}
