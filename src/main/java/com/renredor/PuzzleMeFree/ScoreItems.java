/*
 * Holds one high-score row as display strings: rank, name, move count and mm:ss time. equals
 * compares name, moves and time but not the rank, so the entry a player just saved can be found
 * again once the rows are ranked.
 */
package com.renredor.PuzzleMeFree;

public class ScoreItems {
    private String moves;
    private String name;
    private String nr;
    private String time;

    ScoreItems(String nr, String name, String moves, String time) {
        this.nr = nr;
        this.name = name;
        this.moves = moves;
        this.time = time;
    }

    public Boolean equals(ScoreItems items) {
        if (items == null || !this.name.contentEquals(items.name) || !this.moves.contentEquals(items.moves) || !this.time.contentEquals(items.time)) {
            return false;
        }
        return true;
    }

    public String getMoves() {
        return this.moves;
    }

    public String getName() {
        return this.name;
    }

    public String getNr() {
        return this.nr;
    }

    public String getTime() {
        return this.time;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }
}
