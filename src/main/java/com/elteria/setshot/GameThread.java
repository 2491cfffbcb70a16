package com.elteria.setshot;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;
import android.view.SurfaceHolder;

import com.elteria.setshot.overlay.Bouncer;
import com.elteria.setshot.overlay.ShotSprite;

/**
 * GameThread draws the actual court, ball, rim, net, and handles messages and
 * the actual game play. input control is handled by GameView
 */
public class GameThread extends Thread {
	private static final String TAG = GameThread.class.getSimpleName();

	/**
	 * Hoop box used by checkShot to detect a basket; set in setSize from the net and rim bitmaps,
	 * so it is zero until setSize has run.
	 */
	public int hoopLeftX, hoopRightX, hoopBottomY, hoopTopY;
	/**
	 * Static, so every GameThread shares one launch velocity; a reset ball is given this speed.
	 */
	public static float launchSpeedX = 0, launchSpeedY = 0;
	private Bouncer walls;

	/**
	 * screen positions of rim, net, score text and ball icons
	 */
	private int rimX, rimY, netX, netY, scoreX, scoreY, ballsLeftX, ballsLeftY;
	// game state ids
	private final int titleStateId = 3;
	/**
	 * gameState values checked here: 1 is game over, 2 waits for a touch to continue, 3 is the
	 * title, 4 is the ball in play, 5 is reset and 6 is game over waiting for a touch.
	 */
	private final int resetStateId = 5;
	/**
	 * Equals titleStateId, so both names refer to the same state.
	 */
	private final int readyStateId = 3;

	Rect courtBounds = null;

	/**
	 * Start at 1, not 0, so a divide by these before setSize runs does not fail.
	 */
	public int screenHeight = 1, screenWidth = 1, targetX = 0, centerX = 1, centerY = 1;
	public String label5Feet = "5 Feet", label10Feet = "10 Feet",
			label15Feet = "15 Feet", label22Feet = "22 Feet";
	public int bonusScore = 1000, bonusInterval = 50;

	/** distance markers and their labels */
	public int markerHeight = 0, mark5X = 0, label5Y = 0, mark10X = 0,
			label10Y = 0, mark15X = 0, label15Y = 0, mark22X = 0, label22Y = 0,
			labelPadX = 0, labelPadY = 0;
	/** court geometry */
	public int floorBaseY = 0, topY = 0, floorY = 0, leftX = 0, rightX = 0,
			courtWidth = 0, courtHeight = 0;
	private String scoreLabel = "", ballsLabel = "";
	public int score = 0;
	public long sleepMillis = 0;
	boolean ballWasAboveRim = false;

	/**
	 * Starts unequal to the title state, so the first frame after construction counts as a state
	 * change and shows the title message.
	 */
	private int lastState = 4;
	private int stuckCount = 0;
	private boolean lastShotScored = false;
	/**
	 * Number of nearly motionless updates past the target line before the ball is counted as
	 * resting.
	 */
	private int stuckLimit = 100;
	private int lastBallX = 0, lastBallY = 0;

	private int pastTargetCount = 0;
	/**
	 * Updates the ball may spend past the target line before it is reset, even while still moving.
	 */
	private int pastTargetLimit = 1000;
	/**
	 * starting point for ball launch (also resets here if the ball rolls out of
	 * bounds)
	 */
	int launchX = 100, launchY = 150;

	/** offscreen canvas */
	Canvas backCanvas = null;

	/**
	 * Controls whether game is running
	 */
	private volatile boolean running = false;

	final int smallMargin = 5;
	final int mediumMargin = 10;

	final int maxWaitMs = 500;

	// how hard to kick objects
	public float forceScale = 0;

	// keep track of time and frame rate
	public int frameIntervalMs = 15;

	// used for calculating when to show frame rate
	public long fps = 0, fpsWindowStart = 0, framesThisSecond = 0;

	// game and display preferences
	boolean hideGuides = true;

	// paint used for text messages
	Paint scorePaint = null, labelPaint = null, titlePaint = null,
			guidePaint = null, dashedLinePaint = null;

	/**
	 * Read by the loop thread and changed from other threads through setGameState.
	 */
	volatile int gameState = 3;

	/**
	 * -1 can never match a score that only grows from 0, so the first getScoreText call always
	 * formats the text.
	 */
	int cachedScore = -1;
	String scoreText = "";

	/**
	 * Handle to the surface manager object we interact with
	 */
	private SurfaceHolder holder;

	/**
	 * Handle to the game view, used to e.g. fetch resources.
	 */
	GameView view;

	BBallActivity activity;

	private Bitmap background;
	/** The decoded background, kept unscaled so that each resize scales it anew. */
	private Bitmap backgroundSource;
	private Typeface wideFont;
	private Bitmap netBitmap;
	private Bitmap rimBitmap;
	private Bitmap ballIcon;
	Typeface extraWideFont;

	/**
	 * Constructor
	 * 
	 * @param surfaceHolder
	 *            Handle to the surface manager object we interact with
	 * @param aView
	 *            Handle to the game view
	 * @param activity
	 *            activity used to fetch resources and assets
	 */
	public GameThread(SurfaceHolder surfaceHolder, GameView aView,
			final BBallActivity activity) {
		this.holder = surfaceHolder;
		this.view = aView;
		this.activity = activity;

		Resources res = activity.getResources();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding every bitmap as ARGB_8888 keeps the alpha edges of the ball, rim and net.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;

		background = backgroundSource = BitmapFactory.decodeResource(res, R.raw.bg2, options);
		netBitmap = BitmapFactory.decodeResource(res, R.drawable.netlast_50,
				options);
		rimBitmap = BitmapFactory.decodeResource(res,
				R.drawable.best_backbd50, options);

		extraWideFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/AsimovXWidIt.otf");
		wideFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/AsimovWid.otf");

		int targetWidth = view.getResources().getDisplayMetrics().widthPixels;
		// Every sprite is scaled by screen width over background width, so sprites keep their size
		// relative to the court on any display.
		float sizeRatio = (float) targetWidth / background.getWidth();

		// create sprite bitmap from screen ratio factor
		Bitmap basketball50 = BitmapFactory.decodeResource(res,
				R.drawable.hd_bb_base50, options);
		Bitmap basketball50halo = BitmapFactory.decodeResource(res,
				R.drawable.hd_bb_aura50, options);
		Bitmap basketball50dissolve = BitmapFactory.decodeResource(res,
				R.drawable.basketball_dissolvenew, options);

		basketball50 = Bitmap.createScaledBitmap(basketball50,
				(int) (basketball50.getWidth() * sizeRatio),
				(int) (basketball50.getHeight() * sizeRatio), true);
		basketball50halo = Bitmap.createScaledBitmap(basketball50halo,
				(int) (basketball50halo.getWidth() * sizeRatio),
				(int) (basketball50halo.getHeight() * sizeRatio), true);
		// The dissolve strip keeps a height of 20 pixels and takes only the width of the scaled
		// ball.
		basketball50dissolve = Bitmap.createScaledBitmap(basketball50dissolve,
				basketball50.getWidth(), 20, true);

		// The balls-left icons are drawn at half the size of the scaled ball.
		ballIcon = Bitmap.createScaledBitmap(basketball50,
				basketball50.getWidth() / 2,
				basketball50.getHeight() / 2, true);

		aView.shotController = new ShotSprite(basketball50, basketball50halo,
				basketball50dissolve, 0, 0, 0, 1);

		netBitmap = Bitmap.createScaledBitmap(netBitmap,
				(int) (netBitmap.getWidth() * sizeRatio),
				(int) (netBitmap.getHeight() * sizeRatio), true);
		rimBitmap = Bitmap.createScaledBitmap(rimBitmap,
				(int) (rimBitmap.getWidth() * sizeRatio),
				(int) (rimBitmap.getHeight() * sizeRatio), true);

		// This check comes after the bitmaps are used, so a null bitmap fails before it is
		// reached, and the dialog is created without being shown.
		if (rimBitmap == null || netBitmap == null || background == null) {
			// dialog reporting missing resources
			new AlertDialog.Builder(activity).setTitle(
					R.string.error_resource_missing).setPositiveButton(
					R.string.OK, new DismissListener(this)).create();
		}

		view.banner.setSoundPlayer(view.soundPlayer, 20);

		// Must come last because setGameState reads view.shotController, which is assigned above.
		setGameState(titleStateId);
	}

	/**
	 * returns string hinting at next distance to shoot from
	 */
	public String distanceHint(int ballsLeft) {
		String distanceString = "";
		if (targetX == 0) {
			targetX = mark10X;
		}
		if (ballsLeft > 10) {
			if (targetX != mark15X) {
				targetX = mark15X;
				distanceString = "\nShoot from 15 feet now!";
			}
		}
		return distanceString;

	}

	/**
	 * Rebuilds the HUD label strings; call it after the score or ball count changes.
	 */
	void updateHud() {
		scoreLabel = "Score: " + Integer.toString(score) + " ";
		ballsLabel = "Balls Left: "
				+ Integer.toString(view.shotController.getBallsLeft()) + " ";
	}

	/**
	 * sets up paints and layout for the given canvas size
	 * 
	 * @param width
	 *            width of the canvas
	 * @param height
	 *            height of the canvas
	 */
	public void setSize(int width, int height) {
		if (guidePaint == null) {
			guidePaint = new Paint();
		}

		int scoreFontSize = ScorePrefs.computeGridSize(140);
		int titleFontSize = ScorePrefs.computeGridSize(80);
		if (titlePaint == null) {
			titlePaint = new Paint();
			// The title paint takes the larger size (140 grid) and the score paint the smaller one
			// (80).
			titlePaint.setTextSize(scoreFontSize);
			titlePaint.setColor(Color.WHITE);
			titlePaint.setTypeface(extraWideFont);

			titlePaint.setAntiAlias(true);
			titlePaint.setSubpixelText(true);
		}
		if (scorePaint == null) {
			scorePaint = new Paint();
			scorePaint.setTextSize(titleFontSize);
			scorePaint.setColor(Color.WHITE);
			scorePaint.setAntiAlias(true);
			scorePaint.setTypeface(wideFont);
			scorePaint.setSubpixelText(true);
		}
		if (labelPaint == null) {
			labelPaint = new Paint();
			labelPaint.setTextSize(scoreFontSize);
			labelPaint.setColor(Color.WHITE);
		}
		if (dashedLinePaint == null) {
			dashedLinePaint = new Paint();
			dashedLinePaint.setColor(Color.RED);
			dashedLinePaint.setStyle(Paint.Style.STROKE);
			dashedLinePaint.setStrokeWidth(2);
			dashedLinePaint.setPathEffect(new DashPathEffect(new float[] { 10,
					20 }, 0));

		}

		// Holding the holder lock keeps drawFrame and setGameState from reading a half-updated
		// layout.
		synchronized (holder) {
			screenWidth = width;
			screenHeight = height;
			centerX = width / 2;
			centerY = height / 2;

			// compute text sizes
			Paint labelPaint = new Paint();
			// This local paint hides the labelPaint field and is used only to measure text.
			labelPaint.setTextSize(20);
			Rect labelBounds = new Rect();
			String labelString = "00000X";
			labelPaint.getTextBounds(labelString, 0, labelString.length(),
					labelBounds);

			Rect scoreSize = new Rect();
			scorePaint.getTextBounds(labelString, 0, labelString.length(), scoreSize);

			labelPadX = 20;

			// where to place distance labels
			labelPadY = screenHeight - 3;

			// labelBounds.top is negative, so the floor sits one text height above the bottom of
			// the screen.
			floorBaseY = labelBounds.top + screenHeight;
			topY = 5;
			floorY = floorBaseY - 5;

			leftX = smallMargin;
			rightX = (this.screenWidth - smallMargin);

			courtWidth = rightX - leftX + 1;
			courtHeight = floorY - topY + 1;

			markerHeight = screenHeight / 90;

			// Distance marks are ball widths from the rim side: 3.18, 6.36 and 9.54 widths, and 14
			// for the 22 foot mark. With a 40 pixel ball, 5 feet is 127 pixels left of rightX.
			mark5X = rightX - view.shotController.getNormalBitmap().getWidth()
					* 318 / 100;
			label5Y = screenHeight - 3;
			mark10X = rightX - view.shotController.getNormalBitmap().getWidth()
					* 636 / 100;
			label10Y = screenHeight - 3;
			mark15X = rightX - view.shotController.getNormalBitmap().getWidth()
					* 954 / 100;
			label15Y = screenHeight - 3;
			mark22X = rightX - view.shotController.getNormalBitmap().getWidth()
					* 14;

			label22Y = screenHeight - 3;

			// Sets targetX to the 10 foot mark once mark10X is known, unless a target is already
			// set.
			distanceHint(score);

			scoreX = leftX + scoreSize.right / labelString.length() * 2;
			ballsLeftX = scoreX + scoreSize.right;
			scoreY = topY - scoreSize.top * 2;
			ballsLeftY = scoreY + scoreSize.top;

			// Scales the decoded image on every call, so repeated resizes keep its quality.
			background = Bitmap.createScaledBitmap(backgroundSource, courtWidth,
					courtHeight, true);

			launchX = courtWidth / 4;
			launchY = courtHeight / 2;

			backCanvas = new Canvas();
			backCanvas.setBitmap(background);

			// placing of basketball rim to right
			rimX = rightX - rimBitmap.getWidth();
			rimY = topY + rimBitmap.getHeight() / 4;

			netX = rimX - netBitmap.getWidth();
			netY = rimY + rimBitmap.getHeight() - netBitmap.getHeight();

			walls = new Bouncer(20);

			// handle bouncing objects against walls
			walls.addWall(leftX, 0, leftX, screenHeight, 0.5f);
			// Floor wall runs twice the screen width so a ball near the right edge still bounces.
			walls.addWall(0, floorY, screenWidth + screenWidth, floorY, 0.8f);
			walls.addWall(rimX, rimY + 1, rimX, rimY + rimBitmap.getHeight()
					- 1, .5f);
			walls.addWall(rimX, rimY, screenWidth, rimY, .8f);
			// Only this wall uses the width argument instead of screenWidth; both hold the same
			// value here.
			walls.addWall(rimX, rimY + rimBitmap.getHeight(), width, rimY
					+ rimBitmap.getHeight(), .8f);
			// The net tip and the rim front each form a 5 by 6 pixel box of four short walls. The
			// rim front is less bouncy (0.3).
			walls.addWall(netX + 1, netY, netX + 4, netY, .85f);
			walls.addWall(netX + 1, netY + 6, netX + 4, netY + 6, .85f);
			walls.addWall(netX, netY + 1, netX, netY + 5, .85f);
			walls.addWall(netX + 5, netY + 1, netX + 5, netY + 5, .85f);
			walls.addWall(rimX - 4, netY, rimX, netY, .3f);
			walls.addWall(rimX - 4, netY + 6, rimX, netY + 6, .3f);
			walls.addWall(rimX - 5, netY + 1, rimX - 5, netY + 5, .3f);

			// The basket opening starts 10 pixels right of the net tip so a ball grazing the tip
			// is not counted.
			hoopLeftX = netX + 10;
			hoopRightX = rimX;
			hoopTopY = netY;
			hoopBottomY = netY + netBitmap.getHeight();
			// area below the floor line
			courtBounds = new Rect(0, 0 + floorY + 1, screenWidth,
					screenHeight);

			// Force scale grows with screen height, 0.4 at a height of 752 pixels.
			forceScale = screenHeight / 752.0f * .4f;
		}
	}

	/*
	 * Function that draws everything on the canvas
	 */
	public void drawFrame(Canvas c) {
		// fill background with new image
		c.drawBitmap(background, leftX, topY, null);

		if (!hideGuides) {
		}

		c.drawText(getScoreText(), scoreX, scoreY, scorePaint);
		// draw remaining balls on screen
		int ballsLeft = view.shotController.getBallsLeft() - 1;
		// In the wait and title states the ball in hand is not out, so one more icon is drawn.
		if (gameState == 2 || gameState == titleStateId) {
			ballsLeft++;
		}
		while (ballsLeft > 0) {
			c.drawBitmap(ballIcon, ballsLeftX + smallMargin + (ballsLeft - 1)
					* ballIcon.getWidth(), ballsLeftY, null);
			ballsLeft--;
		}

		c.drawLine(targetX, topY, targetX, floorY, dashedLinePaint);

		c.drawLine(mark22X, floorY, rimX, floorY, labelPaint);
		c.drawRect(mark5X - 2, floorY - markerHeight, mark5X + 2, floorY,
				labelPaint);

		c.drawRect(mark10X - 2, floorY - markerHeight, mark10X + 2, floorY,
				labelPaint);

		c.drawRect(mark15X - 2, floorY - markerHeight, mark15X + 2, floorY,
				labelPaint);

		c.drawRect(mark22X - 2, floorY - markerHeight, mark22X + 2, floorY,
				labelPaint);

		c.drawRect(rimX - 2, floorY - markerHeight, rimX + 2, floorY,
				labelPaint);

		c.drawText(label5Feet, mark5X, label5Y, labelPaint);

		c.drawText(label10Feet, mark10X, label10Y, labelPaint);
		c.drawText(label15Feet, mark15X, label15Y, labelPaint);
		c.drawText(label22Feet, mark22X, label22Y, labelPaint);

		guidePaint.setColor(Color.GRAY);
		if (!hideGuides) {
			// top line
			c.drawLine(leftX, topY, rightX, topY, guidePaint);

			// left line
			c.drawLine(leftX, topY, leftX, floorY, guidePaint);

			// right line
			c.drawLine(rightX, topY, rightX, floorY, guidePaint);

			// bottom line
			c.drawLine(rightX, floorY, leftX, floorY, guidePaint);
		}
		if (gameState == 4) {
			// REPLACE clips to the court for the ball. The net and rim drawn after it are also
			// clipped, so they stay inside the court.
			c.clipRect(leftX, topY, rightX, floorY, Region.Op.REPLACE);
			view.shotController.draw(c, background, leftX, topY);
		}

		c.drawBitmap(netBitmap, netX, netY, null);
		c.drawBitmap(rimBitmap, rimX, rimY, null);

		if (!view.banner.isFinished()) {
			view.banner.draw(c, System.currentTimeMillis());
		}

	}

	/**
	 * advances the ball, counts baskets and handles bounces and balls that
	 * leave the court
	 */
	public void checkShot(Bouncer walls) {
		if (getGameState() == 4) {
			view.shotController.update();

			int posX = view.shotController.getPosX();
			int posY = view.shotController.getPosY();
			int ballRadius = view.shotController.getNormalBitmap().getWidth() / 2;

			float velocityY = view.shotController.getVelocity().getVelocityY();

			// count updates where the ball barely moves past the target line
			if (posX > targetX && Math.abs((lastBallX - posX)) < 2
					&& Math.abs((lastBallY - posY)) < 2) {
				stuckCount++;
			} else {
				stuckCount = 0;
				lastBallX = posX;
				lastBallY = posY;
			}

			if (posX > targetX) {
				pastTargetCount++;
			} else {
				pastTargetCount = 0;
				lastShotScored = false;
			}

			if (stuckCount > stuckLimit || pastTargetCount > pastTargetLimit
					|| posY > this.screenHeight + ballRadius
					|| posX > this.screenWidth + ballRadius
					|| posX < 0 - ballRadius) {
				// change behavior if user sees shot scored or not
				if (lastShotScored) {
					// only restore ball, no ball is lost
					view.shotController.setState(0);
					view.shotController.pause();

					// recordTouch puts the ball back at the launch point before the launch speed
					// is set.
					view.shotController.recordTouch(launchX, launchY, 0);
					view.shotController.getVelocity().setVelocityX(launchSpeedX);
					view.shotController.getVelocity().setVelocityY(launchSpeedY);
					Runnable freeBall = new RestoreBallTask(this);

					view.banner.showMessage(0, System.currentTimeMillis(), 3L, "",
							"You get the ball back!", extraWideFont, leftX,
							topY, rightX, floorY,
							0, freeBall);
				} else {
					int ballsLeft = view.shotController.getBallsLeft();

					view.shotController.setState(0);
					view.shotController.pause();
					// Locked until LoseBallTask runs when the message ends, so the player cannot
					// shoot during it.
					view.shotController.setLocked(true);

					view.shotController.recordTouch(launchX, launchY, 0);
					view.shotController.getVelocity().setVelocityX(launchSpeedX);
					view.shotController.getVelocity().setVelocityY(launchSpeedY);

					// The last ball is not decremented by a task. The count goes straight to 0 and
					// state 1 starts the game-over flow in run.
					if (ballsLeft > 1) {
						Runnable loseBall = new LoseBallTask(this,
								ballsLeft);
						view.banner.showMessage(0, System.currentTimeMillis(), 3L, "",
								"Ball Lost!", extraWideFont, leftX, topY,
								rightX, floorY, 4,
								loseBall);
					} else {
						// no more balls, reset
						view.shotController.setBallsLeft(0);
						// The ball is parked below the screen so it is hidden during game over.
						view.shotController.recordTouch(1, screenHeight + 2, 0);
						setGameState(1);
					}
				}
				updateHud();
			} else {
				if (posX > hoopLeftX && posX < hoopRightX) {

					// traveled from above to desired below:
					if (posY < hoopTopY && velocityY > 0) {
						ballWasAboveRim = true;
					} else if (posY > hoopBottomY && velocityY > 0
							&& ballWasAboveRim == true) {
						lastShotScored = true;
						score += 2; // regular 2-pointer
						ballWasAboveRim = false;

						String shotTypeScored = "2 points!";
						// A shot whose trail starts left of the 22 foot mark scores 3.
						if (view.shotController.getTrailX0() < mark22X) {
							shotTypeScored = "3 points!";
							score++; // 3-pointer
						}

						String pointsMessage = shotTypeScored
								+ distanceHint(score);
						Runnable freeBall = new FreeBallTask(this);

						// A score divisible by bonusInterval earns a free ball after the message,
						// which covers 1000 as well. A 3-pointer can step past a multiple and miss
						// the bonus.
						if (score == bonusScore
								|| score % bonusInterval == 0) {
							view.banner.showMessage(0, System.currentTimeMillis(), 5L, "",
									pointsMessage, extraWideFont, leftX, topY,
									rightX, floorY,
									3,
									freeBall);
						} else {
							view.banner.showMessage(0, System.currentTimeMillis(), 5L, "",
									pointsMessage, extraWideFont, leftX, topY,
									rightX, floorY,
									1);
						}

						updateHud();
					}
				} else {
					ballWasAboveRim = false;
				}

				// bouces off of side walls and net

				float colliderMaxPower = walls.bounceOff(view.shotController,
						forceScale);

				// Quieter bounces make no sound.
				if (colliderMaxPower > .10f) {
					view.soundPlayer.playBallBounce(colliderMaxPower);
				}

				// update hud based on score or balls left changes
				if (scoreLabel.length() == 0) {
					updateHud();
				}

			}
		}
	}

	public void setRunning(boolean run) {
		running = run;
	}

	public int getGameState() {
		return gameState;
	}

	/**
	 * Sets gameState under the holder lock. Entering reset costs a ball when the ball rests past
	 * the target line or left of the court; a ball at x 0 is never charged.
	 */
	public void setGameState(int mode) {
		synchronized (holder) {
			gameState = mode;
			if (gameState == resetStateId) {
				int x = view.shotController
						.getPosX();

				if (x != 0) {
					int w = view.shotController
							.getNormalBitmap().getWidth() / 2;
					// lose a ball when it rests past the target line or left
					// of the court
					if (x > targetX || x < leftX) {
						view.shotController
								.setBallsLeft(view.shotController
										.getBallsLeft() - 1);
					}
				}
			}
		}
	}

	String getScoreText() {
		int newScore = score;

		// rebuild score text when the score differs from the cached one
		if (cachedScore != newScore) {
			// Padded to five digits, for example 42 becomes "00042".
			scoreText = String.format("%05d", newScore);
		}

		return scoreText;
	}

	String ballsLeftText(int ballsLeft) {
		if (ballsLeft == 1) {
			return "Last ball!";
		} else {
			return ballsLeft + " balls left!";
		}
	}

	/**
	 * Handles the basic update loop, checking for collisions and drawing.
	 */
	@Override
	public void run() {
		// fps related
		final int windowMs = 1000;
		int frameNumber = 0;

		// Time of the last drawn frame; frames are drawn only after frameIntervalMs has passed
		// since then.
		long lastFrameMs = System.currentTimeMillis();
		Runnable tickerCompleteTask = null;
		long stateChangeLastTimeMs = System.currentTimeMillis();
		int lastGameMode = gameState;

		try {
			while (running) {
				long timeMsStart = System.currentTimeMillis();

				// update the fps, every $windowMs milliseconds
				if (fpsWindowStart + windowMs < timeMsStart) {
					fps = framesThisSecond;
					framesThisSecond = 0;
					fpsWindowStart = timeMsStart;
				}

				// update value of ball position
				if (gameState == 4) {
					// On entering play the clock is reset with no steps, so time spent in another
					// state is not replayed.
					if (lastGameMode != 4) {
						lastGameMode = gameState;
						stateChangeLastTimeMs = timeMsStart;
					} else {
						long timeMsDiff = timeMsStart - stateChangeLastTimeMs;
						// assume 10 milisconds per update
						long updateStepMs = 10;
						// Physics steps are 10 milliseconds each. A gap over 100 milliseconds runs
						// a single step instead of catching up.
						long updateCount = timeMsDiff / updateStepMs;
						if (updateCount > 10) {
							updateCount = 1;
						}
						while (updateCount > 0) {
							checkShot(walls);
							updateCount--;
							// Every step sets the clock to this frame's start, so the leftover
							// below 10 milliseconds is dropped.
							stateChangeLastTimeMs = timeMsStart;
						}
					}
				}

				// No drawing happens in the reset state.
				if (gameState != resetStateId) {
					// draw frame based on current state of game
					if ((timeMsStart - lastFrameMs) > frameIntervalMs) {
						// Only play and game over are drawn every frame; other states redraw only
						// when the state changes.
						if (gameState == 4
								|| gameState == 1
								|| lastState != gameState) {

							// The high score check runs once per game over because lastState takes
							// the new state below.
							if (gameState == 1
									&& lastState != gameState) {
								// check for a new high score
								Boolean madeHighScore = ScorePrefs
										.getLowestScore(ScorePrefs
												.loadScores(activity)) < score;

								tickerCompleteTask = new GameOverTask(this,
										madeHighScore);

								String stickyScoreText = "Game Over";
								if (madeHighScore) {
									stickyScoreText += "\nNew High Score!";
								}
								view.banner.showMessage(0, System.currentTimeMillis(), 3L,
										"Game Over", stickyScoreText,
										extraWideFont, leftX, topY,
										rightX, floorY,
										9,
										tickerCompleteTask);

							} else if (gameState == 6) {
								view.banner.showMessage(0, System.currentTimeMillis(), 3L,
										"", "Game Over\nTouch screen to start",
										extraWideFont, leftX, topY,
										rightX, floorY,
										9);
							} else if (gameState == titleStateId) {
								String titleMessage = "You have "
										+ view.ballsPerGame
										+ " balls\nTouch screen to start!";
								view.banner
										.showMessage(0,
												System.currentTimeMillis(),
												3L, "SetShot", titleMessage,
												extraWideFont, leftX, topY,
												rightX, floorY,
												10);
							} else if (gameState == 2) {
								String stateMessage = ballsLeftText(view.shotController
										.getBallsLeft())
										+ "\nTouch screen to continue";

								view.banner
										.showMessage(0,
												System.currentTimeMillis(),
												3L, "SetShot", stateMessage,
												extraWideFont, leftX, topY,
												rightX, floorY,
												10);
							}

							lastState = gameState;

							framesThisSecond++;
							Canvas c = null;

							try {
								// lockCanvas can return null, for example while the surface is
								// being recreated. drawFrame then throws, the exception is
								// dropped, and the frame is skipped.
								c = holder.lockCanvas();
								synchronized (holder) {
									drawFrame(c);
								}

							} catch (Exception e) {
								e.toString();
							} finally {
								if (c != null) {
									holder.unlockCanvasAndPost(c);
								}

							}

							frameNumber = 0;

							lastFrameMs = timeMsStart;
						}
					}
					frameNumber++;

				} // end 'playing'

				try {
					// The wait state polls every 500 milliseconds to save work.
					if (gameState == 2) {
						// sleep half a second while waiting for the player
						sleepMillis = 500;
					} else {
						long timeNow = System.currentTimeMillis();
						long timeMsRemaining = frameIntervalMs
								- (timeNow - timeMsStart);

						long sleepMillisMinimum = 5;
						// At least 5 milliseconds of sleep, even when a frame runs over its
						// budget.
						if (timeMsRemaining < sleepMillisMinimum) {
							timeMsRemaining = sleepMillisMinimum;
						}

						sleepMillis = timeMsRemaining;
					}
					// sleep appropriate amount to reach fps max

					sleep(sleepMillis);

				} catch (InterruptedException ie) {
					ie.toString();
				}

			}
		} catch (Exception e) {
			Log.e(TAG, "Game loop stopped", e);
		}
	}

} // end of thread class
