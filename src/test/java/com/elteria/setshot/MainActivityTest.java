/*
 * Checks that the app runs as SetShotApplication and that MainActivity opens with Start Game, High
 * Scores and Help labels; with no saved game the resume button reads High Scores.
 */
package com.elteria.setshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void appStartsOnTheMainMenu() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SetShotApplication);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Start Game", ((Button) activity.findViewById(R.id.btnStartGame)).getText().toString());
		assertEquals("High Scores", activity.resumeButton.getText().toString());
		assertEquals("Help", activity.helpButton.getText().toString());
	}
}
