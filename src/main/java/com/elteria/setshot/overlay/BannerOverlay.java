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
    SoundPlayer listener = null;
    Runnable onFinish = null;
    int listenerIndex = 0;
    int alpha = 0;
    Paint paint = null;

    int textWidth;
    int duration;
    long startTime;
    long lastTime;
    long endTime;
    int firstLineY;
    int leftY;
    int rightY;
    int titleX;
    int titleY;
    int blockLeft;
    int blockRight;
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

    /**
     * The background and paint are created once here and reused across show calls.
     */
    public BannerOverlay(SoundPlayer listener) {
        this.initPaint();
        finished = true;
        this.loadBackground();
        this.listener = listener;
    }

    /**
     * A typeface set by an earlier show stays on the shared paint until a non-null one replaces
     * it.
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
     * The names are swapped: boxWidth is the top-to-bottom extent and boxHeight is left-to-right.
     * Below, centring on "x" uses top and bottom, and centring on "y" uses left and right.
     */
    private void layoutText(){
        int maxWidth = 0;
        boxWidth = boxBottom - boxTop;
        boxHeight = boxRight - boxLeft;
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
        // The block is at least six lines tall, whatever the line count.
        totalLinesHeight = (3 * 2 * lineHeight);
        // One line of padding above and below the text.
        fullHeight = blockHeight = (2 * lineHeight) + (lines.length * lineHeight);
        blockWidth = minBlockWidth = maxWidth + (2 * lineHeight);
        if (blockWidth < columnWidth) {
            blockWidth = columnWidth;
        }
        if (blockHeight < totalLinesHeight) {
            blockHeight = totalLinesHeight;
        }

        rightY = ((boxRight - boxLeft) / 2) + (blockHeight / 2) + boxLeft;
        leftY = ((boxRight - boxLeft) / 2) - (blockHeight / 2) + boxLeft;
        firstLineY = ((boxRight - boxLeft) / 2) - (fullHeight / 2) + boxLeft;
        // Pushes the text down by a tenth of the block height.
        firstLineY += (blockHeight / 10);
        blockLeft = (((boxBottom - boxTop) - blockWidth)/2)+boxTop;
        blockRight = (blockLeft + blockWidth);
        textWidth = (int)paint.measureText(title);
        titleY = (leftY + lineHeight) - (lineHeight/8);
        int totalLineW = (textWidth + (2*lineHeight));
        titleX = (((boxBottom - boxTop) - totalLineW)/2)+boxTop+(lineHeight);
        for (int i = 0 ; i < lines.length ; i++){
            lineWidths[i] = (int)paint.measureText(lines[i]);
            // The first text line sits 1.5 line heights below firstLineY, leaving the first slot
            // for the title.
            lineYs[i] = firstLineY + (lineHeight / 2) + ((i + 1) * lineHeight);
            totalLineW = (lineWidths[i] + (2*lineHeight));
            int lineOffset = (((boxBottom - boxTop) - totalLineW)/2)+boxTop;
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

    /**
     * Convenience overload with no finish callback.
     */
    public void showMessage(int milliFrmDelay, long ms, long durationSeconds, String title, String text, Typeface font, int boxTop, int boxLeft, int boxBottom, int boxRight, int listerIndex) {
        showMessage(milliFrmDelay, ms, durationSeconds, title, text, font, boxTop, boxLeft, boxBottom, boxRight, listerIndex, null);
    }
    /**
     * milliFrmDelay is kept as duration, but the banner's end time comes only from
     * durationSeconds. The title must be non-null because layoutText measures it.
     */
    public void showMessage(int milliFrmDelay, long ms, long durationSeconds, String title, String text, Typeface font, int boxTop, int boxLeft, int boxBottom, int boxRight, int listerIndex, Runnable runnable) {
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

        // For example, ms=5000 with 3 seconds gives an end at 8000.
        this.endTime = ms + (1000 * durationSeconds);
        finished = false;
        this.listenerIndex = listerIndex;
        if (listener != null){
            listener.playSound(this.listenerIndex);
        }
    }

    public void draw(Canvas c, long currentTime) {
        if (finished) {
            return;
        }

        // onFinish runs at most once, because it is cleared after use here and in dismiss.
        if (currentTime > endTime) {
            // display time is over
            finished = true;
            if (onFinish != null) {
                onFinish.run();
                onFinish = null;
            }
            return;
        }

        // Alpha advances once per whole 200 ms frame elapsed. lastTime is set to now, so leftover
        // milliseconds are dropped.
        long elapsedMillis = currentTime - lastTime;
        long elapsedFrames = (elapsedMillis / frameMillis);
        while (elapsedFrames > 0) {
            // calc alpha channel
            alpha += alphaStep;
            // Alpha cycles 200, 245, then back to 200. The very first steps start from 0.
            if (alpha > alphaMax) {
                alpha = alphaStart;
            }
            lastTime = currentTime;
            elapsedFrames--;
        }

        paint.setAlpha(alpha);
        Rect srcRect = new Rect(0, 0, background.getWidth(), background.getHeight());
        Rect dstRect = new Rect(blockLeft, leftY, blockRight, rightY);
        c.drawBitmap(background, srcRect, dstRect, paint);
        c.drawText(title, titleX, titleY, paint);

        // draw text lines
        for (int _ln = 0 ; _ln < lines.length ; _ln++) {
            c.drawText(lines[_ln], lineXs[_ln], lineYs[_ln], paint);
        }
    }

    public void setListener(SoundPlayer soundPlayer, int listenerIndex) {
        this.listener = soundPlayer;
        this.listenerIndex = listenerIndex;
    }

    /**
     * Runs the pending callback at once, even if the banner was never shown.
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
