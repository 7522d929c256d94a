/*
 * Runs the rotate-puzzle game: every piece keeps an angle in order[], always a multiple of 90, and
 * onDraw paints the source image into each square turned by that angle. initView shuffles the
 * angles and registers the view as its own touch listener, so it runs in both constructors. Each
 * tap on a piece adds 90 degrees to it and counts a move. The first move starts Global.timerArea,
 * and a finished puzzle pauses it and opens the score dialog. The view shares game state with the
 * rest of the app through Global: done, gamePaused, enableSound, timerArea and topArea.
 */
package com.renredor.PuzzleMeFree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class RotatePuzzleView extends PuzzleBaseClass {
    int selectionSquare;

    public RotatePuzzleView(Context context) {
        super(context);
        initView();
    }

    public RotatePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.point = new Point(200, 200);
        this.pt.setAntiAlias(true);
        randomizePuzzle();
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.pt.setColor(Color.BLACK);
        this.pt.setStrokeWidth(1.0f);
        this.pt.setStyle(Paint.Style.FILL);
        // The text size scales with the view height, so a height of 900 gives a size of 60.
        this.pt.setTextSize(this.height / 15);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGI.TTF");
        this.pt.setTypeface(typeface);
        canvas.drawBitmap(this.puzzleFrame, this.frameMargins, this.timerHeight, null);
        canvas.drawBitmap(this.display, (this.width - this.display.getWidth()) - this.frameMargins, 0.0f, null);
        if (this.optionsPressed) {
            // The options button is centred across puzzleImgDim, offset by puzzleMargins, and
            // centred vertically on the display strip; the active bitmap is shown while
            // optionsPressed is set.
            canvas.drawBitmap(this.optionsBtnActive, this.puzzleMargins + ((this.puzzleImgDim - this.optionsBtnActive.getWidth()) / 2), (this.display.getHeight() - this.optionsBtnActive.getHeight()) / 2, null);
        } else {
            canvas.drawBitmap(this.optionsButton, this.puzzleMargins + ((this.puzzleImgDim - this.optionsButton.getWidth()) / 2), (this.display.getHeight() - this.optionsButton.getHeight()) / 2, null);
        }
        this.movesText = String.format("%d", this.movesCnt);
        this.pt.getTextBounds(this.movesText, 0, this.movesText.length(), this.textBounds);
        // The count is right-aligned against a point one sixth of the display width in from its
        // right edge. The baseline (display height + text height) / 2 centres the digits
        // vertically: a display 120 high with text 40 high puts the baseline at 80.
        canvas.drawText(this.movesText, ((this.width - this.frameMargins) - (this.display.getWidth() / 6)) - this.textBounds.width(), (this.display.getHeight() + this.textBounds.height()) / 2, this.pt);
        canvas.drawBitmap(this.blankImg, this.blankSquareImg, this.saveSquareState, null);
        // Each piece is drawn rotated around its own center by its current angle
        for (int i = 0; i < this.square.length; i++) {
            // save and restore keep each piece's rotation from carrying over to the next piece and
            // to the pause overlay.
            canvas.save();
            canvas.rotate(this.order[i], this.square[i].exactCenterX(), this.square[i].exactCenterY());
            canvas.drawBitmap(this.img, this.sourceSquare[i], this.square[i], null);
            canvas.restore();
        }
        // The overlay is drawn last so it hides the pieces, and the play button is centred over
        // the frame below the display strip.
        if (Global.gamePaused) {
            canvas.drawBitmap(this.pauseScreen, this.frameMargins, this.timerHeight, null);
            canvas.drawBitmap(this.playBtn, (this.width - this.playBtn.getWidth()) / 2, ((this.puzzleFrame.getHeight() - this.playBtn.getHeight()) / 2) + this.display.getHeight(), null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // This flag is reset on every event, so sound and the timer react only to a turn made in
        // this event.
        this.pieceMoved = false;
        // This check runs before the piece check, so an options tap sets gamePaused and cannot
        // also turn a piece.
        if (this.optionsRect.contains(x, y) && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.optionsPressed = !this.optionsPressed;
            if (!Global.done) {
                Global.gamePaused = true;
            }
            invalidate();
            Global.timerArea.pause();
            Global.topArea.activateShelf();
        }
        if (!Global.done && !Global.gamePaused && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.direction = moveDirection.NONE;
            // The loop does not stop at the first hit, so every square that contains the point
            // turns and adds a move.
            for (int i = 0; i < this.square.length; i++) {
                if (this.square[i].contains(x, y)) {
                    this.selectedSquare = i;
                    // A piece at 270 wraps to (270 + 90) % 360 = 0, which is its solved position.
                    this.order[this.selectedSquare] = (this.order[this.selectedSquare] + 90) % 360;
                    this.movesCnt++;
                    this.pieceMoved = true;
                }
            }
            // The puzzle is solved when every piece is back at 0 degrees
            Global.done = true;
            for (int i = 0; i < this.square.length; i++) {
                if (this.order[i] != 0) {
                    Global.done = false;
                    break;
                }
            }
            // randomizePuzzle resets movesCnt to 0, so the first turn after a shuffle is what
            // starts the clock.
            if (this.pieceMoved && this.movesCnt == 1) {
                Global.timerArea.resume();
            }
            if (Global.enableSound && this.pieceMoved && this.soundObj != null) {
                this.soundObj.playSound(getContext(), SoundPlayer.soundID);
            }
            if (Global.done) {
                Global.timerArea.pause();
                applause();
                ScoreDialog();
            }
            invalidate();
        }
        // This tap resumes play only while the game is paused and only if it lands on the play
        // button.
        if (Global.gamePaused && this.playBtnRect.contains(x, y) && event.getAction() == MotionEvent.ACTION_DOWN) {
            Global.gamePaused = false;
            Global.timerArea.resume();
            invalidate();
        }
        return true;
    }

    @Override
    public void randomizePuzzle() {
        this.movesCnt = 0;
        Random r = new Random();
        for (int i = 0; i < Global.matrixSz * Global.matrixSz; i++) {
            // Math.abs(r.nextInt()) % 4 gives 0 to 3, so each angle is 0, 90, 180 or 270. For
            // Integer.MIN_VALUE, abs stays negative, but the remainder is 0. Only the first
            // matrixSz * matrixSz entries of order are set.
            this.order[i] = (Math.abs(r.nextInt()) % 4) * 90;
        }
    }
}
