/*
 * A draggable shot that fills or empties in place, follows the finger while held and coasts on its
 * velocity once released. onTouchDown grabs it only when it is fully filled and near the touch,
 * and recordTouch moves it and keeps a three-sample history. release turns the two older samples
 * into a velocity and starts three crosshairs along the reverse path. update steps the position by
 * velocity divided by damping, while draw advances the fill one step per call, so the fill speed
 * follows the frame rate.
 */
package com.elteria.setshot.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ShotSprite {
    private float pos_x;
    private float pos_y;

    Paint paint = new Paint();
    /**
     * Percent filled, 0 to 100; the drawn part of the bitmap is its bottom fillProgress percent.
     */
    int fillProgress = 0;
    boolean paused = false;
    int state = 0;  // 0=filling  1=emptying  2=done
    int minProgress = 0;
    int maxProgress = 100;
    int progressStep = 3;

    private Velocity velocity;
    private int ballsLeft;
    private int damping;

    private int radius;

    // shared reference to bitmaps
    private Bitmap normalBitmap;
    private Bitmap heldBitmap;
    private Bitmap shadowBitmap;

    // shot trajectory history
    private int[] _x = new int[3];       // last 3 touch positions
    private int[] _y = new int[3];
    private long[] _t = new long[3];     // time (ms)

    // crosshair positions of the last release
    int[] trailX = new int[3];
    int[] trailY = new int[3];

    // alpha values
    int _a = 255;
    int _highlight = 255;

    Crosshair[] crosshair = new Crosshair[3];
    /**
     * Set by release so the next update skips one movement step.
     */
    boolean moved = false;

    private boolean locked = false;

    private boolean held;

    /**
     * The bitmaps are kept by reference, not copied. The collision radius is half the normal
     * bitmap's width.
     */
    public ShotSprite(Bitmap normalBitmap, Bitmap heldBitmap, Bitmap shadowBitmap, int startX, int startY, int ballsLeft, int dampingFactor) {
        this.normalBitmap = normalBitmap;
        this.heldBitmap = heldBitmap;
        this.shadowBitmap = shadowBitmap;
        this.radius = this.normalBitmap.getWidth() / 2;
        pos_x = startX;
        pos_y = startY;
        this.velocity = new Velocity();
        this.velocity.setVelocityX(0);
        this.velocity.setVelocityY(0);
        this.ballsLeft = ballsLeft;
        this.damping = dampingFactor;
        crosshair[0] = new Crosshair();
        crosshair[1] = new Crosshair();
        crosshair[2] = new Crosshair();
    }

    public void setBallsLeft(int value) {
        ballsLeft = value;
    }

    public void recordTouch(int x, int y, long timestampMs) {
        _x[2] = _x[1];
        _x[1] = _x[0];
        _x[0] = x;
        // Moves the sprite straight to the finger; while it is held, update adds no velocity.
        pos_x = x;
        _y[2] = _y[1];
        _y[1] = _y[0]; 
        _y[0] = y;
        pos_y = y;
        _t[2] = _t[1];
        _t[1] = _t[0];
        _t[0] = timestampMs;
    }

    public void draw(Canvas canvas, Bitmap bitmap, int left, int top) {
        Bitmap toDraw;
        int draw_x;
        int draw_y;
        int draw_sh_y;
        if (!held){
            toDraw = normalBitmap;
        } else {
            toDraw = heldBitmap;
        }
        draw_x = ((int) pos_x - toDraw.getWidth() / 2);
        draw_y = ((int) pos_y - toDraw.getHeight() / 2);

        // State 2 ignores pause: a full frame is drawn whole and an emptied one not at all.
        if (state==2) {
            // Frame is filled -- draw full image without cropping; an emptied frame draws nothing
            if (isFull()) {
                canvas.drawBitmap(toDraw, draw_x, draw_y, null);
            }
        } else {
            // animating fill process
            if (!paused) {
                // draw animation while not paused
                if (state == 0) {
                    // filling new frame
                    draw_sh_y = toDraw.getHeight() - ((toDraw.getHeight() * fillProgress) / 100) - shadowBitmap.getHeight();
                    // The crop offset above uses the value before this step. The fill climbs 0, 3
                    // … 99, and on the 34th call 102 clamps to 100 and the state becomes done.
                    fillProgress += progressStep;
                    if (fillProgress >= maxProgress) {
                        fillProgress = maxProgress;
                        state = 2;  // finished
                    }
                    // The shadow strip sits just above the visible part: height 100, shadow 10 and
                    // fill 30 give offset 60, so the shadow covers rows 60 to 70 and the image
                    // shows from row 70 to 100.
                    canvas.drawBitmap(shadowBitmap, draw_x, draw_y + draw_sh_y, null);

                    // draw image and crop top of image to achieve "filling" effect
                    Rect clip = new Rect(0, draw_sh_y + shadowBitmap.getHeight(), toDraw.getWidth(), toDraw.getHeight());
                    Rect target = new Rect(clip.left + draw_x, clip.top + draw_y, draw_x + clip.right, draw_y + clip.bottom);
                    canvas.drawBitmap(toDraw, clip, target, null);
                } else {
                    // emptying frame
                    draw_sh_y = toDraw.getHeight() - ((toDraw.getHeight() * fillProgress) / 100) - shadowBitmap.getHeight();
                    // Counts down by 3 from 100; reaching 0 sets state 2, where isFull is false
                    // and nothing is drawn.
                    fillProgress -= progressStep;
                    if (fillProgress <= minProgress) {
                        fillProgress = minProgress;
                        state = 2;  // empty
                    }
                    canvas.drawBitmap(shadowBitmap, draw_x, draw_y + draw_sh_y, null);

                    // draw image and crop top of image to achieve "filling" effect
                    Rect clip = new Rect(0, draw_sh_y + shadowBitmap.getHeight(), toDraw.getWidth(), toDraw.getHeight());
                    Rect target = new Rect(clip.left + draw_x, clip.top + draw_y, draw_x + clip.right, draw_y + clip.bottom);
                    canvas.drawBitmap(toDraw, clip, target, null);
                }
            }
        }

        // Draw crosshairs if not finished
        if (!crosshair[0].isFinished()) {
            // release starts all three crosshairs with one timestamp, so checking the first stands
            // for all. They run on the system clock, not on the touch timestamps.
            long tc = System.currentTimeMillis();
            crosshair[0].draw(canvas, tc);
            crosshair[1].draw(canvas, tc);
            crosshair[2].draw(canvas, tc);
        }
    }

    public void setLocked(boolean value) { locked = value; }

    public boolean isLocked() { return locked; }

    /**
     * Un-pauses and unlocks the sprite for a new game, after the last lost ball left it paused and
     * locked.
     */
    public void reset() {
        paused = false;
        locked = false;
    }

    public Bitmap getNormalBitmap() { return normalBitmap; }

    public void setState(int value) {
        // set state explicitly (reset)
        state = value;

        // set fill accordingly
        if (this.state==0){
            // Filling restarts from empty and emptying from full; any other state keeps the
            // current fill.
            fillProgress = minProgress;
        } else if (this.state==1){
            fillProgress = maxProgress;
        }
    }

    public void onTouchDown(int evtX, int evtY, long evtMillis) {
        // Touches are ignored until the fill is complete.
        if (fillProgress < maxProgress) {
            return;
        }

        int grabReach = this.normalBitmap.getWidth();
        // The grab area is a square reaching the full bitmap width, twice the radius, from the
        // center: width 64 at x 200 accepts x from 136 to 264.
        if ( (evtX >= pos_x - grabReach && evtX <= pos_x + grabReach) && (evtY >= pos_y - grabReach && evtY <= pos_y + grabReach) ) {
            this.setHeld(true);
            // Seeding all three samples with this touch means a release with no recordTouch in
            // between sees a zero time gap and leaves the velocity unchanged.
            _x[0] = evtX;
            _x[1] = evtX;
            _x[2] = evtX;
            _y[0] = evtY;
            _y[1] = evtY;
            _y[2] = evtY;
            _t[0] = evtMillis;
            _t[1] = evtMillis;
            _t[2] = evtMillis;
        } else {
            this.setHeld(false);
        }
    }

    public void setHeld(boolean value){
        held = value;
    }

    public int getRadius() {
        return radius;
    }

    public void release(int x, int y, long time) {
        // Reads samples 1 and 2, the two older ones, not the newest.
        long deltaT = (_t[1]-_t[2]);
        // On a zero gap the shot is dropped with no new velocity and no crosshairs.
        if (deltaT==0L) {
            this.setHeld(false);
            this.moved = true;
            return;
        }

        // Time is in units of 10 ms, so velocity is pixels per 10 ms: x going from 120 to 150 over
        // 20 ms gives t 2 and dx 15.
        float t = ((float)(deltaT))/10f;
        float _dx = 0f, _dy = 0f;

        // A zero oldest timestamp is treated as too short a history, and the velocity is set to 0.
        if (_t[2]!=0) {
            // There are at least 2 points in the chain

            // compute velocity
            {
                float _x1 = _x[1];
                float _x2 = _x[2];
                _dx = (_x1 - _x2) / t;

                float _y1 = _y[1];
                float _y2 = _y[2];
                _dy = (_y1 - _y2) / t;
            }

        } else {
            // else is is only one point, use a velocity of 0
        }
        trailX[0] = x;
        trailY[0] = y;
        // Crosshairs trace back along the throw at 3 and 6 velocity steps: a release at x 300 with
        // dx 15 marks 300, 255 and 210, sized 20, 15 and 10.
        trailX[1] = x - ((int)_dx * 3);
        trailY[1] = y - ((int)_dy * 3);
        trailX[2] = x - ((int)_dx * 3) - ((int)_dx * 3);
        trailY[2] = y - ((int)_dy * 3) - ((int)_dy * 3);

        long t2 = System.currentTimeMillis();
        crosshair[0].start(0, t2, trailX[0], trailY[0], 20);
        crosshair[1].start(0, t2, trailX[1], trailY[1], 15);
        crosshair[2].start(0, t2, trailX[2], trailY[2], 10);
        this.velocity.setVelocityX(_dx);
        this.velocity.setVelocityY(_dy);

        this.setHeld(false);

        this.moved = true;
    }

    public int getBallsLeft() {
        return ballsLeft;
    }

    public int getPosX() {
        // Position is kept as a float so fractional steps add up; the getters truncate.
        return (int)pos_x;
    }

    public int getPosY() {
        return (int)pos_y;
    }

    public boolean isFull() { return (fillProgress >= maxProgress); }
    public void pause() { paused = true; }
    public void resume() { paused = false; }

    public boolean isHeld() { return held; }

    public Velocity getVelocity() { return velocity; }

    public int getTrailX0() { return trailX[0]; }

    public int getSampleTime() { return (int) _t[0]; }

    public void update() {
        // advance by velocity unless the shot is held or was just released
        if ( (!held) && (!moved)) {
            // Damping divides each step: velocity 15 with damping 5 moves 3 pixels per update.
            this.pos_x = this.pos_x + this.velocity.getVelocityX() / this.damping;
            this.pos_y = this.pos_y + this.velocity.getVelocityY() / this.damping;
        }
        // Cleared on every call, so a release suppresses exactly one step.
        moved = false;
    }
}
