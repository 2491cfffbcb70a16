/*
 * Drives SetShot's game screen from JUnit under Robolectric. Each test builds BBallActivity, takes
 * its GameView and sizes the surface to 800 by 480 so the GameThread lays out its court, then
 * plays the host's part by hand. Touches go through GameView.onTouchEvent with a clock that moves
 * 10 ms per event. The ball is stepped by calling checkShot with the thread's own wall set, and
 * frames and banners are drawn onto a Recorder that keeps text and bitmaps instead of pixels.
 * Where a state's banner is needed, the real loop is started with surfaceCreated and stopped with
 * surfaceDestroyed and join before fields are read again. States are checked as bare numbers: 3 at
 * the title, 4 in play, 1 at game over, 2 after a resume, 5 on a reset and 6 waiting after a game
 * over.
 */
package com.elteria.setshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.elteria.setshot.overlay.Bouncer;
import com.elteria.setshot.overlay.ShotSprite;
import com.elteria.setshot.overlay.TouchSample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game jobs, played through BBallActivity, GameView and GameThread. The test does the host's
 * part: it sizes the surface, sends the touches, steps the ball and draws frames and banners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {

	/** A canvas that keeps what is drawn on it. */
	static class Recorder extends Canvas {
		/**
		 * Texts are kept in draw order, which is the order banner() joins them in.
		 */
		final List<String> texts = new ArrayList<>();
		final List<Bitmap> bitmaps = new ArrayList<>();
		/**
		 * Counts drawLine calls; the thrown ball's drawing is checked for twelve.
		 */
		int lines = 0;

		Recorder() {
			// A real 800 by 480 bitmap backs the canvas, the same size the test gives the game
			// surface.
			super(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		}

		/**
		 * Each override only records, so positions and paints are dropped and nothing is painted.
		 */
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps.add(bitmap);
		}

		/**
		 * Both drawBitmap forms are recorded, so a bitmap drawn scaled into a rectangle counts the
		 * same as one drawn at a point.
		 */
		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			bitmaps.add(bitmap);
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			lines++;
		}
	}

	ActivityController<BBallActivity> controller;
	GameView view;
	GameThread game;
	ShotSprite ball;
	/**
	 * Event time in ms for touches; it starts at 1000 and touch() adds 10 before each event, so
	 * every sample is 10 ms after the last.
	 */
	long clock = 1000;

	@Before
	public void openGame() {
		// setup() takes the activity through create, start and resume, so each test starts from a
		// fresh game.
		controller = Robolectric.buildActivity(BBallActivity.class).setup();
		view = gameViewOf(controller.get());
		showSurface();
	}

	/**
	 * Relies on the GameView being the first child of the content frame; MenusTest reaches the
	 * game view the same way.
	 */
	static GameView gameViewOf(BBallActivity activity) {
		return (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Reads the view's thread and shot controller again on each call, so after a resume the test
	 * works on the objects the view holds then.
	 */
	void showSurface() {
		game = view.game;
		ball = view.shotController;
		view.surfaceChanged(view.getHolder(), 0, 800, 480);
	}

	void touch(int action, int x, int y) {
		clock += 10;
		view.onTouchEvent(MotionEvent.obtain(clock, clock, action, x, y, 0));
	}

	/**
	 * Forty frames are what the tests count on for a fresh ball to become full.
	 */
	void fill() {
		for (int i = 0; i < 40; i++) {
			game.drawFrame(new Recorder());
		}
	}

	/**
	 * A touch anywhere at the title starts play; the frames then fill the ball so it can be picked
	 * up.
	 */
	void startPlay() {
		touch(MotionEvent.ACTION_DOWN, 400, 100);
		fill();
	}

	/** Picks up the ball, drags it to (x, y) and throws it with a speed of (vx, vy) per 10 ms. */
	void flick(int x, int y, int vx, int vy) {
		// A pickup has to start on the launch spot. The up event repeats the last move, so the
		// throw speed comes from the moves 10 ms apart: flick(200, 100, 2, -18) throws 2 px right
		// and 18 px up per 10 ms.
		touch(MotionEvent.ACTION_DOWN, game.launchX, game.launchY);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_MOVE, x + vx, y + vy);
		touch(MotionEvent.ACTION_MOVE, x + 2 * vx, y + 2 * vy);
		touch(MotionEvent.ACTION_UP, x + 2 * vx, y + 2 * vy);
	}

	void stepUntil(BooleanSupplier done) {
		// The wall set is a private field of the thread, read by reflection once and passed to
		// every step.
		Bouncer walls = ReflectionHelpers.getField(game, "walls");
		// Each checkShot call is one step; after 3000 steps the loop gives up and the assertion
		// below fails.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			game.checkShot(walls);

		}
		assertTrue(done.getAsBoolean());
	}

	String banner() {
		Recorder canvas = new Recorder();
		view.banner.draw(canvas, System.currentTimeMillis());
		// remove(Object) drops only the first empty string, so a banner with an empty title reads
		// as its message lines alone.
		canvas.texts.remove("");
		return String.join("\n", canvas.texts);
	}

	void endBanner() {
		// Drawing 11 s after now is past the end of any banner the tests show, so the banner
		// finishes and runs its end task.
		view.banner.draw(new Recorder(), System.currentTimeMillis() + 11000);
	}

	/** Waits while the game loop, started as the surface's creation does, runs on its thread. */
	void await(BooleanSupplier done) throws InterruptedException {
		// Ten seconds at most, polling every 5 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		assertTrue(done.getAsBoolean());
	}

	void stopLoop() throws InterruptedException {
		// surfaceDestroyed stops the loop and join waits for the thread to end, so it no longer
		// draws or changes state while the test asserts.
		view.surfaceDestroyed(view.getHolder());
		game.join();
	}

	/** Runs the loop until it has shown the banner of the game's state. */
	void loopUntilBanner() throws InterruptedException {
		// surfaceCreated starts the loop thread, as the surface's creation does on a device.
		view.surfaceCreated(view.getHolder());
		awaitBanner();
		stopLoop();
	}

	void awaitBanner() throws InterruptedException {
		// The loop keeps in lastState the state whose banner it last showed; once that equals the
		// current state, the banner for it is up.
		await(() -> (int) ReflectionHelpers.getField(game, "lastState") == game.getGameState());
	}

	@Test
	public void newGameShowsTheTitleAndATouchStartsPlayWithAFillingBall() throws Exception {
		assertEquals(3, game.getGameState());
		assertEquals(5, ball.getBallsLeft());
		assertEquals(0, game.score);
		loopUntilBanner();
		assertEquals("SetShot\nYou have 5 balls\nTouch screen to start!", banner());
		Recorder shown = new Recorder();
		view.banner.draw(shown, System.currentTimeMillis());
		// The banner draws its background bitmap as well as its text.
		assertTrue(shown.bitmaps.contains(ReflectionHelpers.getField(view.banner, "background")));

		// A touch at the title dismisses the banner, enters play and puts an empty ball on the
		// launch spot.
		touch(MotionEvent.ACTION_DOWN, 400, 100);
		assertEquals(4, game.getGameState());
		assertTrue(view.banner.isFinished());
		assertEquals(game.launchX, ball.getPosX());
		assertEquals(game.launchY, ball.getPosY());
		assertFalse(ball.isFull());
		fill();
		assertTrue(ball.isFull());

		// a ball that has emptied stays hidden
		ball.setState(1);
		fill();
		Recorder emptied = new Recorder();
		ball.draw(emptied, null, 0, 0);
		assertFalse(emptied.bitmaps.contains(ball.getNormalBitmap()));
	}

	@Test
	public void heldBallFollowsTheDragAndIsThrownWithItsTouchSpeed() {
		startPlay();
		// A touch 150 px right of the launch spot is not a pickup, and neither is one past the
		// target line.
		touch(MotionEvent.ACTION_DOWN, game.launchX + 150, game.launchY);
		assertFalse(ball.isHeld());
		touch(MotionEvent.ACTION_DOWN, game.targetX + 10, game.launchY);
		assertFalse(ball.isHeld());

		// A touch 10 px off in both directions still picks the ball up.
		touch(MotionEvent.ACTION_DOWN, game.launchX + 10, game.launchY + 10);
		assertTrue(ball.isHeld());
		Recorder held = new Recorder();
		ball.draw(held, null, 0, 0);
		// While held, the ball is not drawn with its normal bitmap.
		assertFalse(held.bitmaps.contains(ball.getNormalBitmap()));

		touch(MotionEvent.ACTION_MOVE, 250, 200);
		touch(MotionEvent.ACTION_MOVE, 260, 190);
		touch(MotionEvent.ACTION_MOVE, 270, 180);
		assertEquals(270, ball.getPosX());
		assertEquals(180, ball.getPosY());
		touch(MotionEvent.ACTION_UP, 270, 180);
		assertFalse(ball.isHeld());
		// The moves are 10 px right and 10 px up, 10 ms apart, which is the 10 and -10 asserted.
		assertEquals(10f, ball.getVelocity().getVelocityX(), 0f);
		assertEquals(-10f, ball.getVelocity().getVelocityY(), 0f);
		Recorder thrown = new Recorder();
		ball.draw(thrown, null, 0, 0);
		assertTrue(thrown.bitmaps.contains(ball.getNormalBitmap()));
		assertEquals(12, thrown.lines);

		// a drag across the target line lets go of the ball
		ball.recordTouch(game.launchX, game.launchY, 0);
		touch(MotionEvent.ACTION_DOWN, game.launchX, game.launchY);
		touch(MotionEvent.ACTION_MOVE, game.targetX + 20, game.launchY);
		assertFalse(ball.isHeld());
	}

	@Test
	public void thrownBallBouncesOffTheFloorWithASound() {
		// The SoundPool is private to the sound player; its shadow is told the bounce sound has
		// loaded so a play can be recorded.
		SoundPool pool = ReflectionHelpers.getField(view.soundPlayer, "soundPool");
		shadowOf(pool).notifyResourceLoaded(R.raw.ball_bounce, true);
		startPlay();
		flick(200, 300, 5, 20);
		// A negative vertical speed means the ball is rising again after the floor.
		stepUntil(() -> ball.getVelocity().getVelocityY() < 0);
		assertTrue(ball.getPosY() < game.floorY);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ball_bounce));
	}

	@Test
	public void basketScoresTwoAndTheBallComesBackWithoutLosingOne() {
		startPlay();
		flick(200, 100, 2, -18);
		stepUntil(() -> game.score > 0);
		assertEquals(2, game.score);
		assertEquals("2 points!", banner());

		// Stepping goes on past the score banner until the return message shows, and no ball has
		// been spent.
		stepUntil(() -> banner().equals("You get the ball back!"));
		assertEquals(5, ball.getBallsLeft());
		endBanner();
		fill();
		assertTrue(ball.isFull());
	}

	@Test
	public void basketFromBehindThe22FootMarkScoresThree() {
		startPlay();
		// x = 70 lies behind the 22 foot mark, so the basket is worth three.
		flick(70, 300, 9, -11);
		stepUntil(() -> game.score > 0);
		assertEquals(3, game.score);
		assertEquals("3 points!", banner());
	}

	@Test
	public void pastTenPointsTheLineMovesBackAndFiftyGivesAFreeBall() {
		startPlay();
		// At 9 the next basket makes 11, which moves the target line to the 15 foot mark.
		game.score = 9;
		flick(game.launchX, game.launchY, 9, -9);
		stepUntil(() -> game.score > 9);
		assertEquals("2 points!\nShoot from 15 feet now!", banner());
		assertEquals(game.mark15X, game.targetX);

		ball.recordTouch(game.launchX, game.launchY, 0);
		// 48 plus a basket of two makes 50; the free ball is added only when the score banner
		// ends, taking five balls to six.
		game.score = 48;
		flick(game.launchX, game.launchY, 9, -9);
		stepUntil(() -> game.score > 48);
		assertEquals(50, game.score);
		endBanner();
		assertEquals(6, ball.getBallsLeft());
		assertEquals("Free Ball!", banner());
	}

	@Test
	public void missedBallIsLostWhenItsBannerEnds() {
		startPlay();
		// This throw misses the basket; the same flick serves every test that needs a lost ball.
		flick(200, 100, 2, -12);
		stepUntil(() -> banner().equals("Ball Lost!"));
		assertEquals(5, ball.getBallsLeft());
		// While its banner shows the ball is locked and still counted; ending the banner spends it
		// and unlocks the ball.
		assertTrue(ball.isLocked());
		endBanner();
		assertEquals(4, ball.getBallsLeft());
		assertFalse(ball.isLocked());
	}

	/**
	 * With one ball left, a miss ends the game: state 1 and no balls.
	 */
	void loseLastBall(int score) {
		startPlay();
		game.score = score;
		ball.setBallsLeft(1);
		flick(200, 100, 2, -12);
		stepUntil(() -> game.getGameState() == 1);
		assertEquals(0, ball.getBallsLeft());
	}

	@Test
	public void gameOverWithAHighScoreOpensTheScoresScreen() throws Exception {
		loseLastBall(44);
		loopUntilBanner();
		assertEquals("Game Over\nGame Over\nNew High Score!", banner());
		endBanner();
		// Opening the scores screen is posted to the main looper, so the looper is run before the
		// started Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(DisplayScoresActivity.class.getName(), next.getComponent().getClassName());
		// The final score travels to the scores screen in the "ns" extra.
		assertEquals(44, next.getIntExtra("ns", 0));
	}

	@Test
	public void gameOverWithoutAHighScoreWaitsForATouchToPlayAgain() throws Exception {
		// Fifteen scores of 30 fill the table, so a final score of 20 does not enter it.
		ScorePrefs.saveScoresString(controller.get(), "AAA\n30\n".repeat(15));
		loseLastBall(20);
		view.surfaceCreated(view.getHolder());
		awaitBanner();
		assertEquals("Game Over\nGame Over", banner());
		endBanner();
		// Once the game-over banner ends the loop moves to state 6, whose banner is then awaited
		// too.
		await(() -> game.getGameState() == 6);
		awaitBanner();
		stopLoop();
		assertEquals("Game Over\nTouch screen to start", banner());

		// A touch after the game-over wait starts a new game with five balls and a full ball that
		// can be picked up.
		startPlay();
		assertEquals(4, game.getGameState());
		assertEquals(5, ball.getBallsLeft());
		assertTrue(ball.isFull());
		touch(MotionEvent.ACTION_DOWN, game.launchX, game.launchY);
		assertTrue(ball.isHeld());
	}

	@Test
	public void pauseKeepsScoreAndBallsAndResumeWaitsForATouch() throws Exception {
		startPlay();
		game.score = 12;
		flick(200, 100, 2, -12);
		stepUntil(() -> banner().equals("Ball Lost!"));
		// Pausing saves the game into the application's TouchSample; the lost ball already counts
		// there although its banner had not ended.
		controller.pause();
		TouchSample saved = SetShotApplication.getInstance().getGameState();
		assertEquals(12, saved.score);
		assertEquals(4, saved.ballsLeft);

		controller.resume();
		showSurface();
		// A resumed game waits in state 2 with the saved score and balls until a touch.
		assertEquals(2, game.getGameState());
		assertEquals(12, game.score);
		assertEquals(4, ball.getBallsLeft());
		loopUntilBanner();
		assertEquals("SetShot\n4 balls left!\nTouch screen to continue", banner());
		touch(MotionEvent.ACTION_DOWN, 400, 100);
		assertEquals(4, game.getGameState());
	}

	@Test
	public void frameShowsScoreBallsLeftMarksNetAndRim() {
		game.score = 42;
		Recorder title = new Recorder();
		game.drawFrame(title);
		// The score is drawn padded to five digits, 42 as "00042", beside the four distance marks.
		assertTrue(title.texts.containsAll(List.of("00042", "5 Feet", "10 Feet", "15 Feet", "22 Feet")));
		assertTrue(title.bitmaps.contains(ReflectionHelpers.getField(game, "netBitmap")));
		assertTrue(title.bitmaps.contains(ReflectionHelpers.getField(game, "rimBitmap")));
		Bitmap icon = ReflectionHelpers.getField(game, "ballIcon");
		// At the title one icon is drawn for each of the five balls.
		assertEquals(5, title.bitmaps.stream().filter(icon::equals).count());

		startPlay();
		Recorder play = new Recorder();
		game.drawFrame(play);
		// In play four icons show while getBallsLeft still reads five.
		assertEquals(4, play.bitmaps.stream().filter(icon::equals).count());
		assertTrue(play.bitmaps.contains(ball.getNormalBitmap()));
	}

	@Test
	public void resetCostsABallOnlyPastTheTargetLineOrLeftOfTheCourt() {
		// Paired with balls: one past the target line and one left of leftX cost a ball, while
		// exactly on targetX and x = 0 do not.
		int[] xs = { game.targetX + 1, game.leftX - 1, game.targetX, 0 };
		int[] balls = { 4, 4, 5, 5 };
		for (int i = 0; i < xs.length; i++) {
			ball.setBallsLeft(5);
			ball.recordTouch(xs[i], game.launchY, 0);
			// Entering state 5 is what decides from the ball's x whether a ball is spent.
			game.setGameState(5);
			assertEquals("x " + xs[i], balls[i], ball.getBallsLeft());
		}
	}
}
