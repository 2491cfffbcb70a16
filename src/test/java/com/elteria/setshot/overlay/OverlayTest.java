/*
 * Checks the overlay classes on plain bitmaps, with no game running. The ball helper builds a 40
 * by 40 ShotSprite in state 1 with a given speed. Bouncer tests add walls and read the new
 * velocity and the force bounceOff returns. ShotSprite tests feed timed touches to its down,
 * record and release calls, and the banner test moves BannerOverlay's clock by the times passed to
 * draw.
 */
package com.elteria.setshot.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the game rests on: bounces off walls, the wall set, throws and banners.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

	static ShotSprite ball(int x, int y, float vx, float vy) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		ShotSprite ball = new ShotSprite(bitmap, bitmap, Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888), x, y, 0, 1);
		ball.setState(1);
		ball.getVelocity().setVelocityX(vx);
		ball.getVelocity().setVelocityY(vy);
		return ball;
	}

	static void assertVelocity(ShotSprite ball, float vx, float vy) {
		assertEquals(vx, ball.getVelocity().getVelocityX(), 0.0001f);
		assertEquals(vy, ball.getVelocity().getVelocityY(), 0.0001f);
	}

	@Test
	public void verticalWallTurnsAnApproachingBallAndDampsIt() {
		Bouncer bouncer = new Bouncer(4);
		bouncer.addWall(100, 0, 100, 200, 0.5f);
		ShotSprite approaching = ball(85, 100, 5, 2);
		// The wall at x = 100 turns the ball moving right: 5 becomes -2.5 and the vertical 2
		// becomes 1, both scaled by the wall's 0.5.
		assertEquals(0.5f, bouncer.bounceOff(approaching, 0), 0.0001f);
		assertVelocity(approaching, -2.5f, 1);

		ShotSprite leaving = ball(85, 100, -5, 2);
		// A ball already moving away from the wall is left alone and reports no force.
		assertEquals(0f, bouncer.bounceOff(leaving, 0), 0f);
		assertVelocity(leaving, -5, 2);

		// faster than maxSpeed reports a force of 100
		assertEquals(100f, bouncer.bounceOff(ball(85, 100, 12, 0), 0), 0f);
	}

	@Test
	public void horizontalWallFlipsTheBallOrLetsItRest() {
		Bouncer bouncer = new Bouncer(4);
		bouncer.addWall(0, 200, 400, 200, 0.8f);
		ShotSprite falling = ball(100, 185, 3, 6);
		// The floor's 0.8 scales both parts: 3 becomes 2.4 and the falling 6 becomes -4.8.
		assertEquals(0.6f, bouncer.bounceOff(falling, 0.1f), 0.0001f);
		assertVelocity(falling, 2.4f, -4.8f);

		ShotSprite settling = ball(100, 185, 3, 0.3f);
		bouncer.bounceOff(settling, 0.1f);
		// A fall of 0.3 is too slow to bounce, so the vertical speed is set to 0 while the
		// sideways speed is still damped to 2.4.
		assertVelocity(settling, 2.4f, 0);

		// past the segment's end the corner gives a weak bounce the other way
		ShotSprite corner = ball(410, 190, -3, 4);
		assertEquals(0.4f, bouncer.bounceOff(corner, 0), 0.0001f);
		assertVelocity(corner, 2.4f, -2);

		// no wall in reach: the ball falls by minVariance
		ShotSprite free = ball(100, 100, 3, 1);
		assertEquals(0f, bouncer.bounceOff(free, 0.25f), 0f);
		assertVelocity(free, 3, 1.25f);
	}

	@Test
	public void wallSetRefusesWallsPastItsCapacity() {
		Bouncer bouncer = new Bouncer(2);
		// addWall reports whether the wall fit; the third wall is refused and the count stays at
		// 2.
		assertTrue(bouncer.addWall(0, 0, 0, 10, 1));
		assertTrue(bouncer.addWall(0, 0, 10, 0, 1));
		assertFalse(bouncer.addWall(5, 5, 5, 20, 1));
		assertEquals(2, bouncer.walls.count);
	}

	@Test
	public void releaseThrowsWithTheSpeedOfTheOlderSamples() {
		ShotSprite ball = ball(100, 100, 0, 0);
		ball.onTouchDown(100, 100, 1000);
		ball.recordTouch(110, 95, 1020);
		ball.recordTouch(130, 85, 1040);
		ball.release(140, 80, 1050);
		assertFalse(ball.isHeld());
		// The expected 5 and -2.5 per 10 ms equal the step from the down touch to the first
		// recorded one: 10 right and 5 up over 20 ms.
		assertVelocity(ball, 5, -2.5f);
		// The trail starts at the release point.
		assertEquals(140, ball.getTrailX0());

		// a release with no time between the samples cancels the throw
		ShotSprite quick = ball(100, 100, 0, 0);
		quick.onTouchDown(100, 100, 1000);
		quick.release(120, 90, 1010);
		assertFalse(quick.isHeld());
		// With no recorded touch the ball is let go with no speed and no trail.
		assertVelocity(quick, 0, 0);
		assertEquals(0, quick.getTrailX0());

		// a ball that is not full yet can't be picked up
		ShotSprite filling = ball(100, 100, 0, 0);
		// State 0 is a ball still filling.
		filling.setState(0);
		filling.onTouchDown(100, 100, 1000);
		assertFalse(filling.isHeld());
	}

	@Test
	public void bannerEndsAfterItsDurationAndRunsItsTaskOnce() {
		int[] runs = { 0 };
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		BannerOverlay banner = new BannerOverlay(null);
		banner.showMessage(0, 1000, 3, "", "one\ntwo", null, 0, 0, 800, 480, 1, () -> runs[0]++);
		banner.draw(canvas, 4000);
		// Drawn at 4000 the banner is still up.
		assertFalse(banner.isFinished());
		banner.draw(canvas, 4001);
		banner.draw(canvas, 5000);
		banner.dismiss();
		assertTrue(banner.isFinished());
		// The later draws and the dismiss call together run the end task only once.
		assertEquals(1, runs[0]);

		banner.showMessage(0, 1000, 3, "", "three", null, 0, 0, 800, 480, 1, () -> runs[0]++);
		// Dismissing a new message early still runs its own task.
		banner.dismiss();
		assertTrue(banner.isFinished());
		assertEquals(2, runs[0]);
	}
}
