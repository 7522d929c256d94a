/*
 * Keeps high scores in SQLite, with one database file per game type and four tables, one per
 * difficulty, each holding a name, a move count and a time in seconds. Callers first call
 * openToRead or openToWrite, which set sqLiteDatabase, and then call deleteAll, insert, getAllRows
 * or getBestTime before close. insert stores the saved entry in Global.currentPlayer with rank
 * "0", and getAllRows later sets its real rank when it meets a matching row.
 */
package com.renredor.PuzzleMeFree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ScoreOperations {
    public static final String HIGH_SCORE_EASY = "scoreTableEasy";
    public static final String HIGH_SCORE_EXPERT = "scoreTableExpert";
    public static final String HIGH_SCORE_HARD = "scoreTableHard";
    public static final String HIGH_SCORE_MEDIUM = "scoreTableMedium";
    public static final String KEY_MOVES = "Moves";
    public static final String KEY_NAME = "Name";
    public static final String KEY_RANK = "rank";
    public static final String KEY_TIME = "Time";
    public static final int MYDATABASE_VERSION = 1;
    private Context context;
    public String DATABASE_NAME;
    private ScoreDatabaseClass scoreDatabase;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * onCreate creates all four tables the first time a file is opened. onUpgrade does nothing, so
     * with version 1 the schema stays as created.
     */
    public class ScoreDatabaseClass extends SQLiteOpenHelper {
        public ScoreDatabaseClass(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS scoreTableEasy (Name TEXT, Moves INT,Time INT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS scoreTableMedium (Name TEXT, Moves INT,Time INT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS scoreTableHard (Name TEXT, Moves INT,Time INT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS scoreTableExpert (Name TEXT, Moves INT,Time INT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // gameType: 0 = slide, 1 = move, 2 = rotate; each game keeps its own database
    public ScoreOperations(Context c, int gameType) {
        this.context = c;
        // A gameType other than 0, 1 or 2 leaves DATABASE_NAME null, and SQLiteOpenHelper then
        // opens an in-memory database.
        if (gameType != 0) {
            if (gameType == 1) {
                this.DATABASE_NAME = "highscore_move.db";
            } else if (gameType == 2) {
                this.DATABASE_NAME = "highscore_rotate.db";
            }
        } else {
            this.DATABASE_NAME = "highscore_slide.db";
        }
    }

    public ScoreOperations openToRead() throws SQLException {
        this.scoreDatabase = new ScoreDatabaseClass(this.context, this.DATABASE_NAME, null, MYDATABASE_VERSION);
        this.sqLiteDatabase = this.scoreDatabase.getReadableDatabase();
        return this;
    }

    public ScoreOperations openToWrite() throws SQLException {
        this.scoreDatabase = new ScoreDatabaseClass(this.context, this.DATABASE_NAME, null, MYDATABASE_VERSION);
        this.sqLiteDatabase = this.scoreDatabase.getWritableDatabase();
        return this;
    }

    public int deleteAll(String table) {
        // With a null where clause, every row in the table is deleted, and the number of rows
        // removed is returned.
        return this.sqLiteDatabase.delete(table, null, null);
    }

    public void close() {
        this.scoreDatabase.close();
    }

    public long insert(String table, String Name, int Moves, int Time) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, Name);
        cv.put(KEY_MOVES, Moves);
        cv.put(KEY_TIME, Time);
        // Seconds are shown as minutes and seconds, so 125 becomes "02:05".
        String time = String.format("%02d:%02d", Time / 60, Time % 60);
        Global.currentPlayer = new ScoreItems("0", Name, Integer.toString(Moves), time);
        return this.sqLiteDatabase.insert(table, null, cv);
    }

    public List<ScoreItems> getAllRows(String table) {
        List<ScoreItems> list = new ArrayList<>();
        String[] result_columns = {KEY_NAME, KEY_MOVES, KEY_TIME};
        // Rows are ranked by shortest time, with fewer moves breaking ties. The counter i gives
        // ranks that start at 1.
        Cursor c = this.sqLiteDatabase.query(table, result_columns, null, null, null, null, "Time ASC,Moves ASC");
        int i = 0;
        c.moveToFirst();
        while (!c.isAfterLast()) {
            i++;
            // Index 2 is Time because of the order of result_columns.
            String temp = String.format("%02d:%02d", c.getInt(2) / 60, c.getInt(2) % 60);
            ScoreItems tempItem = new ScoreItems(Integer.toString(i), c.getString(0), c.getString(1), temp);
            list.add(tempItem);
            // equals returns false when currentPlayer is null. If several rows match, each match
            // overwrites the rank, so the last one found is kept.
            if (tempItem.equals(Global.currentPlayer)) {
                Global.currentPlayer.setNr(tempItem.getNr());
            }
            c.moveToNext();
        }
        c.close();
        return list;
    }

    public int getBestTime(String table) {
        String[] columns = {KEY_TIME};
        Cursor c = this.sqLiteDatabase.query(table, columns, null, null, null, null, "Time ASC,Moves ASC");
        c.moveToFirst();
        // 5999 seconds is 99:59, the largest time the mm:ss display can show
        int bestTime = 5999;
        while (!c.isAfterLast()) {
            if (c.getInt(0) < bestTime) {
                bestTime = c.getInt(0);
            }
            c.moveToNext();
        }
        c.close();
        return bestTime;
    }
}
