/*
 * Draws a pulsing star marker of four crossing strokes for two seconds after start. draw must be
 * called each frame with the current time, and it turns the marker off once that time passes.
 */
package com.elteria.setshot.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Crosshair {

    final int alphaStart = 200;
    final int alphaStep = 45;
    final int alphaMax = 255;
    final long frameMillis = 200;

    int alpha = 0;

    Paint paint = null;

    int phase = 0;
    int centerX;
    int centerY;
    int armLength;
    int halfArm;

    long startTime = 0;
    long lastTime = 0;
    long endTime = 0;
    boolean finished = true;

    public Crosshair() {
        this.ensurePaint();
        finished = true;
    }

    private void ensurePaint() {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setStyle(Paint.Style.STROKE );
            this.paint.setStrokeWidth(5f);
            // Adds a white glow of radius 20 around each stroke.
            this.paint.setShadowLayer(20f, 0f, 0f, 0xffffffff);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * Arms reach size pixels from the center horizontally and vertically, and the diagonals reach
     * half that: size 20 draws a 40-pixel cross with diagonals from -10 to +10. Alpha is not reset
     * here, so a restart continues the pulse.
     */
    public void start(int phase, long ms, int x, int y, int size) {
        this.centerX = x;
        this.centerY = y;
        this.armLength = size;
        halfArm = armLength / 2;
        this.phase = phase;
        this.startTime = ms;
        this.lastTime = ms;
        this.ensurePaint();
        this.endTime = ms + (1000 * 2);
        finished = false;
    }

    public void draw(Canvas c, long currentMs) {
        if (finished) {
            return;
        }

        if (currentMs > endTime) {
            // display time is over
            finished = true;
            return;
        }

        // The pulse works as in the banner: one 45 step per whole 200 ms, wrapping above 255 back
        // to 200, with the rest of a partial frame dropped.
        long elapsedMillis = currentMs - lastTime;
        long elapsedFrames = (elapsedMillis / frameMillis);
        while (elapsedFrames > 0) {
            // calc alpha channel
            alpha += alphaStep;
            if (alpha > alphaMax) {
                alpha = alphaStart;
            }
            this.lastTime = currentMs;
            elapsedFrames--;
        }
        // color with the current alpha
        this.paint.setColor(Color.argb(alpha, 255, 238, 221));

        c.drawLine(centerX - armLength, centerY, centerX + armLength, centerY, this.paint);
        c.drawLine(centerX, centerY - armLength, centerX, centerY + armLength, this.paint);
        c.drawLine(centerX - (halfArm), centerY - (halfArm), centerX + (halfArm), centerY + (halfArm), this.paint);
        c.drawLine(centerX + (halfArm), centerY - (halfArm), centerX - (halfArm), centerY + (halfArm), this.paint);
    }

    public boolean isFinished() { return finished; }
}
