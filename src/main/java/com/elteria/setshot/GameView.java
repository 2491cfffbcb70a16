/*
 * Hosts the game's drawing surface and turns touches into shot input. The constructor registers
 * for surface callbacks, reads the stored sound setting and builds one sound player, which the
 * banner shares. createGame must run before the surface appears: surfaceCreated starts the game
 * thread, surfaceChanged hands it the size, and surfaceDestroyed clears its running flag. Touch
 * handling reads the thread's state and court edges to drive shotController, which must be
 * assigned before any touch arrives. A press in state 2, 3 or 6 relaunches the ball. Other presses
 * and drags are clamped inside the court, and lifting the finger or dragging past the target
 * releases the ball.
 */
package com.elteria.setshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elteria.setshot.overlay.BannerOverlay;
import com.elteria.setshot.overlay.ShotSprite;

/**
 * Surface view for the game. Routes touch input to the shot sprite
 * and owns the GameThread (game loop).
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = GameView.class.getSimpleName();

    /**
     * Ball count given back to the shot sprite whenever a press in state 3 or 6 starts a new
     * round.
     */
    public int ballsPerGame = 5;
    public boolean soundOn = true;

    /**
     * The game loop thread
     */
    public GameThread game;

    public ShotSprite shotController;

    private BBallActivity activity = null;

    private SurfaceHolder holder = null;

    public SoundPlayer soundPlayer = null;

    public BannerOverlay banner;

    public GameView(BBallActivity activity) {
        super(activity);

        this.activity = activity;

        holder = getHolder();


        // Registering this view as the callback is what makes surfaceCreated, surfaceChanged and
        // surfaceDestroyed run.
        holder.addCallback(this);

        holder.setFormat(PixelFormat.RGBA_8888);

        // make so not dithering
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;

        activity.getResources();

        soundOn = ScorePrefs.getSoundSetting(activity) == 1;

        soundPlayer = new SoundPlayer(activity, soundOn);



        // The banner gets the one sound player built above, so it uses the same sound setting as
        // the game.
        banner = new BannerOverlay(soundPlayer);

        setFocusable(true);

    }

    /**
     * Call this before the surface is created, since the surface callbacks and onTouchEvent all
     * dereference game.
     */
    public void createGame() {
        game = new GameThread(holder, this, activity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // states other than 1: 3 and 6 restart the shot, 2 relaunches it,
            // anything else is handled as a plain touch below
            if (game.getGameState() != 1) {

                if (game.getGameState() == 3 || game.getGameState() == 6) {

                    // States 3 and 6 start a new round, so score is cleared and the balls are
                    // refilled; state 2 below keeps both.
                    game.score = 0;

                    shotController.setBallsLeft(ballsPerGame);

                    shotController.setState(0);

                    // The relaunch starts from the thread's launch point with the fixed launch
                    // speeds, not from where the finger landed.
                    shotController.recordTouch(game.launchX, game.launchY, event.getEventTime());

                    shotController.getVelocity().setVelocityX(GameThread.launchSpeedX);
                    shotController.getVelocity().setVelocityY(GameThread.launchSpeedY);

                    banner.dismiss();

                    shotController.reset();

                    game.setGameState(4);

                    return true;
                }

                if (game.getGameState() == 2) {

                    shotController.setState(0);

                    shotController.recordTouch(game.launchX, game.launchY, event.getEventTime());

                    shotController.getVelocity().setVelocityX(GameThread.launchSpeedX);
                    shotController.getVelocity().setVelocityY(GameThread.launchSpeedY);

                    banner.dismiss();

                    game.setGameState(4);

                    return true;
                }
            }

            // The touch is clamped so the ball's edge stays inside the left wall, ceiling and
            // floor; e.g. a 40-pixel-wide bitmap gives radius 20, so a touch at x 5 with leftX 0
            // becomes x 20.
            int entryPointX = (int) event.getX();
            int entryPointY = (int) event.getY();

            final int ballRadius = shotController.getNormalBitmap().getWidth() / 2;

            // Presses at or right of targetX are ignored, so the ball can only be grabbed left of
            // the target.
            if (entryPointX < game.targetX) {

                if ((entryPointX - ballRadius) < game.leftX) {
                    entryPointX = game.leftX + ballRadius;
                }

                if ((entryPointY - ballRadius) < game.topY) {
                    entryPointY = game.topY + ballRadius;
                } else if ((entryPointY + ballRadius) > game.floorY) {
                    entryPointY = game.floorY - ballRadius;
                }

                shotController.onTouchDown(entryPointX, entryPointY, event.getEventTime());
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (shotController.isHeld()) {

                int entryPointX = (int) event.getX();
                int entryPointY = (int) event.getY();

                final int ballRadius = shotController.getNormalBitmap().getWidth() / 2;

                // Uses the same clamping as a press, but once the finger reaches or passes targetX
                // the ball is released at the raw, unclamped position.
                if (entryPointX < game.targetX) {

                    if ((entryPointX - ballRadius) < game.leftX) {
                        entryPointX = game.leftX + ballRadius;
                    }

                    if ((entryPointY - ballRadius) < game.topY) {
                        entryPointY = game.topY + ballRadius;
                    } else if ((entryPointY + ballRadius) > game.floorY) {
                        entryPointY = game.floorY - ballRadius;
                    }

                    shotController.recordTouch(entryPointX, entryPointY, event.getEventTime());

                } else {

                    shotController.release((int) event.getX(), (int) event.getY(),
                            event.getEventTime());
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // Releases only if the ball is still held, so a drag that already released past the
            // target does not release it again.
            if (shotController.isHeld()) {

                shotController.release((int) event.getX(), (int) event.getY(), event.getEventTime());
            }
        }

        // Every event is reported as consumed, including ones that changed nothing.
        return true;
    }

    /**
     * Fires when the window focus changes, or when there are popups.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    /**
     * Passes the new surface size to the game thread.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        game.setSize(width, height);

    }

    /**
     * Callback invoked when the Surface has been created and is ready to be used.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The running flag is set before start, so it is already true when the thread begins.
        game.setRunning(true);
        game.start();

    }

    /**
     * Tells the game thread to stop running.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        game.setRunning(false);
    }
}
