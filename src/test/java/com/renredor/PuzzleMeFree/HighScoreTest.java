/*
 * Checks the high-score path end to end. Finishing a Move puzzle asks for a name, and the score is
 * stored in the table for the board size. The score table screen then lists the rows ranked by
 * time and then moves, marking the current player's row. Board sizes map to tables and pages as 3
 * Easy, 4 Medium, 5 Hard and 6 Expert, and each game type keeps its own rows.
 */
package com.renredor.PuzzleMeFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HighScoreTest extends PuzzleTestBase {

	/**
	 * Arguments come in triples of name, moves and time in seconds. A count that is not a multiple
	 * of three throws ArrayIndexOutOfBoundsException on the last partial triple, and a value of
	 * the wrong type throws ClassCastException.
	 */
	static void addScores(int gameType, String table, Object... nameMovesTime) {
		ScoreOperations scores = new ScoreOperations(RuntimeEnvironment.getApplication(), gameType);
		scores.openToWrite();
		for (int i = 0; i < nameMovesTime.length; i += 3)
			scores.insert(table, (String) nameMovesTime[i], (Integer) nameMovesTime[i + 1], (Integer) nameMovesTime[i + 2]);
		scores.close();
	}

	/**
	 * Opens its own read connection and closes it again, so it sees only what writers have already
	 * stored.
	 */
	static List<ScoreItems> rows(int gameType, String table) {
		ScoreOperations scores = new ScoreOperations(RuntimeEnvironment.getApplication(), gameType);
		scores.openToRead();
		List<ScoreItems> rows = scores.getAllRows(table);
		scores.close();
		return rows;
	}

	@Test
	public void aNameStoresTheScoreForTheBoardSizeAndOpensTheTableWithItMarked() {
		addScores(1, "scoreTableMedium", "Old", 1, 100);
		Main main = startGame(1, 4).get();
		MovePuzzleView p = (MovePuzzleView) Global.puzzleArea;
		// The last two cells hold 15 and 14, so dragging cell 14 one square to the right swaps
		// them and solves the board in a single move. Old's 100 seconds keep it behind Ann.
		setBoard(p, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 14);
		drag(p, 14, p.squareDim, 0);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) shadowOf(dialog).getView();

		// With the name field empty, the positive button neither closes the dialog nor writes a
		// row, so Old stays the only entry.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue("an empty name keeps the dialog open", dialog.isShowing());
		assertEquals(1, rows(1, "scoreTableMedium").size());

		name.setText("Ann");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		List<ScoreItems> medium = rows(1, "scoreTableMedium");
		assertEquals("Ann", medium.get(0).getName());
		// Moves come back as text: "1" for the single swap.
		assertEquals("1", medium.get(0).getMoves());

		ScoreTable table = next(main, ScoreTable.class).get();
		ListView list = table.findViewById(R.id.list_medium);
		TextView annName = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		TextView oldName = list.getAdapter().getView(1, null, list).findViewById(R.id.name);
		assertEquals("Ann", annName.getText().toString());
		// Opaque red marks the row of the player who just scored; the other rows keep another
		// colour.
		assertEquals(0xffff0000, annName.getCurrentTextColor());
		assertNotEquals(0xffff0000, oldName.getCurrentTextColor());
		// The current player's number is its rank, 1 here.
		assertEquals("1", Global.currentPlayer.getNr());
	}

	@Test
	public void scoreOptionShowsTheTablesFastestFirstOnTheBoardSizesPage() throws Exception {
		// Worked ranking: Cid and Ann both took 50 seconds, and Cid needed fewer moves (20 against
		// 40), so Cid leads and Ann follows. Bob's 100 seconds put him last.
		addScores(0, "scoreTableEasy", "Bob", 30, 100, "Ann", 40, 50, "Cid", 20, 50);
		Main main = startGame(0, 5).get();
		// Option 3 on the shelf opens the score table.
		tapOption(3);
		ScoreTable table = next(main, ScoreTable.class).get();
		ViewFlipper flipper = table.findViewById(R.id.flipper);
		TextView label = table.findViewById(R.id.textDifficulty);
		// A 5x5 board opens on page 2, Hard. The pages run Easy, Medium, Hard, Expert; next from
		// Expert wraps to Easy, and prev wraps back.
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("Slide Puzzle\nHard", label.getText().toString());

		table.findViewById(R.id.next).performClick();
		assertEquals("Slide Puzzle\nExpert", label.getText().toString());
		table.findViewById(R.id.next).performClick();
		assertEquals("Slide Puzzle\nEasy", label.getText().toString());
		table.findViewById(R.id.prev).performClick();
		assertEquals(3, flipper.getDisplayedChild());
		assertEquals("Slide Puzzle\nExpert", label.getText().toString());

		ListView easy = table.findViewById(R.id.list_easy);
		String[] names = { "Cid", "Ann", "Bob" };
		for (int i = 0; i < 3; i++) {
			TextView row = easy.getAdapter().getView(i, null, easy).findViewById(R.id.name);
			assertEquals(names[i], row.getText().toString());
		}
	}

	@Test
	public void scoreOperationsRankByTimeThenMoves() {
		ScoreOperations scores = new ScoreOperations(RuntimeEnvironment.getApplication(), 2);
		scores.openToWrite();
		// With no rows the best time is 5999 seconds, the 99:59 cap the timer also stops at.
		assertEquals("an empty table's best time", 5999, scores.getBestTime("scoreTableHard"));
		scores.insert("scoreTableHard", "Bob", 9, 125);
		scores.insert("scoreTableHard", "Ann", 12, 61);
		scores.insert("scoreTableHard", "Cid", 8, 61);
		// Inserting leaves the current player's number at 0; getAllRows later sets it to the row's
		// rank.
		assertEquals("0", Global.currentPlayer.getNr());
		assertEquals(61, scores.getBestTime("scoreTableHard"));
		List<ScoreItems> rows = scores.getAllRows("scoreTableHard");
		scores.close();

		// 61 seconds ties Ann and Cid, and Cid's 8 moves beat Ann's 12. Bob's 125 seconds show as
		// 02:05 in third place.
		assertEquals("Cid", rows.get(0).getName());
		assertEquals("Ann", rows.get(1).getName());
		assertEquals("02:05", rows.get(2).getTime());
		assertEquals("3", rows.get(2).getNr());
		assertEquals("the current player is ranked by position", "1", Global.currentPlayer.getNr());
		// The same table name under game type 0 is a separate store and is still empty.
		assertTrue(rows(0, "scoreTableHard").isEmpty());
	}
}
