/*
 * Shows a timed banner: showMessage stores a title and newline-split lines and measures them with
 * a shared Paint. It lays out a block centered in the given box and plays an optional sound. Each
 * draw call stretches the cached background bitmap over that block and draws the text with a
 * pulsing alpha. This continues until the end time passes or dismiss is called; either path marks
 * the banner finished and runs the completion callback once.
 */
package com.elteria.setshot.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.elteria.setshot.R;
import com.elteria.setshot.SetShotApplication;
import com.elteria.setshot.ScorePrefs;
import com.elteria.setshot.SoundPlayer;

/**
 * Banner with lines of text, drawn centered in a box on the canvas for a limited time.
 */
public class BannerOverlay
{
    int blockHeight;
    int blockWidth;
    int minBlockWidth;
    Bitmap background;
    /**
     * Alpha pulse: each 200 ms frame adds 45, and a value past 255 drops to 200. From the initial
     * 0 it climbs through 45, 90 … 225, then 270 wraps to 200, and after that it alternates
     * between 200 and 245.
     */
    final int alphaStart = 200;
    final int alphaStep = 45;
    final int alphaMax = 255;
    final long frameMillis = 200;
    int columnWidth;
    int fullHeight;
    int totalLinesHeight;
    final int lineCount = 3;
    int[] lineXs;
    int[] lineYs;
    SoundPlayer soundPlayer = null;
    Runnable onFinish = null;
    int soundId = 0;
    int alpha = 0;
    Paint paint = null;

    int textWidth;
    int duration;
    long startTime;
    long lastTime;
    long endTime;
    int firstLineY;
    int blockTop;
    int blockBottom;
    int titleX;
    int titleY;
    int blockLeft;
    int blockRight;
    /**
     * Starts true so draw does nothing until showMessage has laid out a message.
     */
    boolean finished = true;
    private Typeface typeface;
    final int textColor = 0xFFFFFF66;

    String title = null;
    String[] lines = null;

    int boxTop;
    int boxLeft;
    int boxWidth;
    int boxHeight;
    int boxBottom;
    int boxRight;

    public BannerOverlay(SoundPlayer soundPlayer) {
        this.initPaint();
        finished = true;
        this.loadBackground();
        this.soundPlayer = soundPlayer;
    }

    /**
     * Creates the Paint only once and keeps its size and color. A later call only swaps the
     * typeface, so a null font leaves the previous one in place.
     */
    private void initPaint() {
        if (paint==null){
            paint = new Paint();
            int textSize = ScorePrefs.computeGridSize(60);
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            paint.setSubpixelText(true);
            paint.setColor(textColor);
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    /**
     * Needs title, lines and the box edges from showMessage. Block height is two line heights plus
     * one per text line, at least six line heights; block width is the widest line plus two line
     * heights, at least a third of the box. Example: line height 80 with three lines gives 400,
     * raised to 480.
     */
    private void layoutText(){
        int maxWidth = 0;
        boxWidth = boxRight - boxLeft;
        boxHeight = boxBottom - boxTop;
        columnWidth = boxWidth / 3;

        // measure -- determine block based on largest line
        int[] lineWidths = new int[lines.length];
        lineXs = new int[lines.length];
        lineYs = new int[lines.length];

        for (int i = 0 ; i < lines.length ; i++){
            lineWidths[i] = (int)paint.measureText(lines[i]);
            if (lineWidths[i] > maxWidth){
                maxWidth = lineWidths[i];
            }
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int lineHeight = (int)(fm.bottom - fm.top);
        totalLinesHeight = (3 * 2 * lineHeight);
        fullHeight = blockHeight = (2 * lineHeight) + (lines.length * lineHeight);
        blockWidth = minBlockWidth = maxWidth + (2 * lineHeight);
        if (blockWidth < columnWidth) {
            blockWidth = columnWidth;
        }
        if (blockHeight < totalLinesHeight) {
            blockHeight = totalLinesHeight;
        }

        // The block is centered vertically, but the text is centered on the unclamped fullHeight
        // and then moved down a tenth of the block height.
        blockBottom = ((boxBottom - boxTop) / 2) + (blockHeight / 2) + boxTop;
        blockTop = ((boxBottom - boxTop) / 2) - (blockHeight / 2) + boxTop;
        firstLineY = ((boxBottom - boxTop) / 2) - (fullHeight / 2) + boxTop;
        firstLineY += (blockHeight / 10);
        blockLeft = (((boxRight - boxLeft) - blockWidth)/2)+boxLeft;
        blockRight = (blockLeft + blockWidth);
        textWidth = (int)paint.measureText(title);
        titleY = (blockTop + lineHeight) - (lineHeight/8);
        int totalLineW = (textWidth + (2*lineHeight));
        // Adding lineHeight back cancels the padding in totalLineW, so the title and rows end up
        // centered: box 1000 wide at left 0, text 300, line height 80 gives (1000-460)/2+80 = 350.
        titleX = (((boxRight - boxLeft) - totalLineW)/2)+boxLeft+(lineHeight);
        for (int i = 0 ; i < lines.length ; i++){
            lineWidths[i] = (int)paint.measureText(lines[i]);
            lineYs[i] = firstLineY + (lineHeight / 2) + ((i + 1) * lineHeight);
            totalLineW = (lineWidths[i] + (2*lineHeight));
            int lineOffset = (((boxRight - boxLeft) - totalLineW)/2)+boxLeft;
            lineXs[i] = lineOffset + (lineHeight);
        }
    }

    public void loadBackground(){
        if (background==null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inDither = false;
            background = BitmapFactory.decodeResource(SetShotApplication.getInstance().getResources(), R.drawable.billbd_bg, opts);
        }
    }

    public void showMessage(int milliFrmDelay, long ms, long durationSeconds, String title, String text, Typeface font, int boxLeft, int boxTop, int boxRight, int boxBottom, int soundId) {
        showMessage(milliFrmDelay, ms, durationSeconds, title, text, font, boxLeft, boxTop, boxRight, boxBottom, soundId, null);
    }
    /**
     * The end time is ms plus whole seconds: ms 5000 with durationSeconds 3 ends after 8000. An
     * empty text gives one empty line. A callback still pending from an earlier message is
     * replaced without running.
     */
    public void showMessage(int milliFrmDelay, long ms, long durationSeconds, String title, String text, Typeface font, int boxLeft, int boxTop, int boxRight, int boxBottom, int soundId, Runnable runnable) {
        this.title = title;
        lines = text.split("\n");
        this.typeface = font;
        this.duration = milliFrmDelay;
        this.startTime = ms;
        this.lastTime = ms;
        this.onFinish = runnable;
        this.boxRight = boxRight;
        this.boxLeft = boxLeft;
        this.boxBottom = boxBottom;
        this.boxTop = boxTop;

        this.initPaint();
        this.layoutText();

        this.endTime = ms + (1000 * durationSeconds);
        finished = false;
        this.soundId = soundId;
        if (soundPlayer != null){
            soundPlayer.playSound(this.soundId);
        }
    }

    public void draw(Canvas c, long currentTime) {
        if (finished) {
            return;
        }

        // The first call past endTime runs the callback and clears it, so it fires at most once;
        // that call draws nothing.
        if (currentTime > endTime) {
            // display time is over
            finished = true;
            if (onFinish != null) {
                onFinish.run();
                onFinish = null;
            }
            return;
        }

        // Only whole 200 ms frames count, and lastTime jumps to now: a 450 ms gap gives two steps
        // and drops the 50 ms remainder.
        long elapsedMillis = currentTime - lastTime;
        long elapsedFrames = (elapsedMillis / frameMillis);
        while (elapsedFrames > 0) {
            // calc alpha channel
            alpha += alphaStep;
            if (alpha > alphaMax) {
                alpha = alphaStart;
            }
            lastTime = currentTime;
            elapsedFrames--;
        }

        paint.setAlpha(alpha);
        Rect srcRect = new Rect(0, 0, background.getWidth(), background.getHeight());
        Rect dstRect = new Rect(blockLeft, blockTop, blockRight, blockBottom);
        c.drawBitmap(background, srcRect, dstRect, paint);
        c.drawText(title, titleX, titleY, paint);

        // draw text lines
        for (int i = 0 ; i < lines.length ; i++) {
            c.drawText(lines[i], lineXs[i], lineYs[i], paint);
        }
    }

    /**
     * The sound id set here lasts only until the next showMessage, which plays its own.
     */
    public void setSoundPlayer(SoundPlayer soundPlayer, int soundId) {
        this.soundPlayer = soundPlayer;
        this.soundId = soundId;
    }

    /**
     * Ends the banner at once and runs any pending callback once, as expiry does.
     */
    public void dismiss() {
        finished = true;
        if (onFinish != null) {
            onFinish.run();
            onFinish = null;
        }
    }

    public boolean isFinished() {
        return this.finished;
    }
}
