/*
 * Drives the screens outside the game under Robolectric. A click runs the view's listener and the
 * test reads the Intent it would start, building the next screen from that Intent where needed.
 * The saved game lives in SetShotApplication's TouchSample and the scores and sound setting in
 * ScorePrefs; tests set these directly to choose what a screen shows. Score rows are read by
 * asking the list's adapter for each row view, so no layout pass is needed.
 */
package com.elteria.setshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens outside the game: main menu, help, sound, high scores and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	static Intent clickAndGetIntent(Activity activity, int viewId) {
		// getNextStartedActivity hands back the Intent the click started, or null if the click
		// started none.
		activity.findViewById(viewId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * A missing "ns" extra reads as -1, so -1 asserts that no score was passed and 0 that the
	 * score screen opens with no new score.
	 */
	static void assertOpens(Class<?> screen, int ns, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(ns, intent.getIntExtra("ns", -1));
	}

	/**
	 * ns is the score just reached; 0 opens the table with no name panel.
	 */
	static DisplayScoresActivity scoresScreen(int ns) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayScoresActivity.class).putExtra("ns", ns);
		return Robolectric.buildActivity(DisplayScoresActivity.class, intent).setup().get();
	}

	static String row(DisplayScoresActivity scores, int position) {
		ListView list = (ListView) scores.findViewById(R.id.lvScore);
		// With no view to reuse the adapter builds a fresh row, whose two text lines are joined
		// with a space as "name score".
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tvLine1)).getText() + " " + ((TextView) row.findViewById(R.id.tvLine2)).getText();
	}

	static int background(DisplayScoresActivity scores, int position) {
		ListView list = (ListView) scores.findViewById(R.id.lvScore);
		// getCreatedFromResId gives the drawable resource the row's background was made from.
		return shadowOf(list.getAdapter().getView(position, null, list).getBackground()).getCreatedFromResId();
	}

	@Test
	public void mainMenuOffersHighScoresOrResumeForASavedGame() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		// The title, start button and sound label share one font that is not the default.
		assertNotEquals(Typeface.DEFAULT, menu.titleView.getTypeface());
		assertEquals(menu.titleView.getTypeface(), menu.startGameButton.getTypeface());
		assertEquals(menu.titleView.getTypeface(), menu.soundLabel.getTypeface());
		assertEquals("High Scores", menu.resumeButton.getText().toString());
		assertEquals(View.GONE, menu.extraLayout.getVisibility());
		assertOpens(DisplayScoresActivity.class, 0, clickAndGetIntent(menu, R.id.btnVariableButton1));

		// Balls left above zero mark a saved game; the menu is built again because it picks its
		// labels when it starts.
		SetShotApplication.getInstance().getGameState().ballsLeft = 3;
		menu = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Resume", menu.resumeButton.getText().toString());
		assertEquals(View.VISIBLE, menu.extraLayout.getVisibility());
		assertEquals("High Scores", menu.highScoresButton.getText().toString());
		Intent resume = clickAndGetIntent(menu, R.id.btnVariableButton1);
		// Resume opens the game with no "ns" extra; the game it opens waits in state 2 with the
		// three saved balls.
		assertOpens(BBallActivity.class, -1, resume);
		assertOpens(DisplayScoresActivity.class, 0, clickAndGetIntent(menu, R.id.btnVariableButton2));

		GameView game = GameTest.gameViewOf(Robolectric.buildActivity(BBallActivity.class, resume).setup().get());
		assertEquals(2, game.game.getGameState());
		assertEquals(3, game.shotController.getBallsLeft());
	}

	@Test
	public void startGameDropsTheSavedGameAndStartsANewOne() {
		// Start Game sets the saved balls back to 0, and the game it opens begins at the title
		// with five.
		SetShotApplication.getInstance().getGameState().ballsLeft = 3;
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		Intent start = clickAndGetIntent(menu, R.id.btnStartGame);
		assertOpens(BBallActivity.class, -1, start);
		assertEquals(0, SetShotApplication.getInstance().getGameState().ballsLeft);

		GameView game = GameTest.gameViewOf(Robolectric.buildActivity(BBallActivity.class, start).setup().get());
		assertEquals(3, game.game.getGameState());
		assertEquals(5, game.shotController.getBallsLeft());
	}

	@Test
	public void helpOpensWithItsLinesAndBackClosesIt() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		Intent help = clickAndGetIntent(menu, R.id.btnHelp);
		assertOpens(HelpActivity.class, -1, help);
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		for (TextView line : new TextView[] { screen.titleView, screen.helpLine1, screen.helpLine2, screen.helpLine3,
				screen.helpLine4, screen.helpLine5 }) {
			// Each help line must have some text.
			assertFalse(line.getText().toString().isEmpty());
		}
		screen.backButton.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void soundRowAndCheckboxStoreTheSettingThatTheGameFollows() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		// Sound starts on; clicking the row turns it off and on again and swaps the checkbox
		// drawable each time.
		assertEquals(1, ScorePrefs.getSoundSetting(menu));
		assertEquals(R.drawable.checkbox_checked, shadowOf(menu.soundIcon.getBackground()).getCreatedFromResId());
		menu.soundLayout.performClick();
		assertEquals(0, ScorePrefs.getSoundSetting(menu));
		assertEquals(R.drawable.checkbox_notchecked, shadowOf(menu.soundIcon.getBackground()).getCreatedFromResId());
		menu.soundLayout.performClick();
		assertEquals(1, ScorePrefs.getSoundSetting(menu));
		assertEquals(R.drawable.checkbox_checked, shadowOf(menu.soundIcon.getBackground()).getCreatedFromResId());

		// The checkbox itself also toggles the stored setting.
		menu.soundCheckBox.performClick();
		assertFalse(menu.soundCheckBox.isChecked());
		assertEquals(0, ScorePrefs.getSoundSetting(menu));

		GameView game = GameTest.gameViewOf(Robolectric.setupActivity(BBallActivity.class));
		SoundPool pool = ReflectionHelpers.getField(game.soundPlayer, "soundPool");
		// With the clap marked loaded and the setting at 0, neither playSound nor playBallBounce
		// plays anything.
		shadowOf(pool).notifyResourceLoaded(R.raw.clap1, true);
		game.soundPlayer.playSound(1);
		game.soundPlayer.playBallBounce(1);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.clap1));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.ball_bounce));
	}

	@Test
	public void highScoresShowTheTableAndStartANewGame() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		Intent open = clickAndGetIntent(menu, R.id.btnVariableButton1);
		DisplayScoresActivity scores = Robolectric.buildActivity(DisplayScoresActivity.class, open).setup().get();
		ListAdapter rows = ((ListView) scores.findViewById(R.id.lvScore)).getAdapter();
		// With nothing saved the table has fifteen rows: five named scores, then rows with empty
		// name and score that read as a lone space.
		assertEquals(15, rows.getCount());
		String[] seed = { "CCC 43", "DEG 40", "FRD 10", "BRN 10", "KLO 9", " " };
		for (int i = 0; i < seed.length; i++) {
			assertEquals(seed[i], row(scores, i));
		}
		// Row backgrounds alternate between two drawables.
		assertEquals(R.drawable.shape_listrow0_bg, background(scores, 0));
		assertEquals(R.drawable.shape_listrow1_bg, background(scores, 1));
		assertEquals(R.drawable.shape_listrow0_bg, background(scores, 2));
		assertEquals(View.GONE, scores.saveScoreLayout.getVisibility());

		// Starting from the scores screen also drops a saved game.
		SetShotApplication.getInstance().getGameState().ballsLeft = 3;
		assertOpens(BBallActivity.class, -1, clickAndGetIntent(scores, R.id.btnHS_StartGame));
		assertEquals(0, SetShotApplication.getInstance().getGameState().ballsLeft);
	}

	@Test
	public void newHighScoreIsSavedUnderItsNameAndKept() {
		DisplayScoresActivity scores = scoresScreen(41);
		// 41 enters the table, so the name panel shows in place of the start panel.
		assertEquals(View.VISIBLE, scores.saveScoreLayout.getVisibility());
		assertEquals(View.GONE, scores.startGameLayout.getVisibility());
		InputMethodManager keyboard = (InputMethodManager) scores.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so the save click can be seen to hide it.
		keyboard.showSoftInput(scores.nameInput, 0);
		scores.nameInput.setText("ZED");
		scores.findViewById(R.id.btnSaveScore).performClick();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertEquals(View.GONE, scores.saveScoreLayout.getVisibility());
		assertEquals(View.VISIBLE, scores.startGameLayout.getVisibility());
		// 41 goes below CCC's 43, into row 1.
		assertEquals("ZED 41", row(scores, 1));

		// Opened again with no new score, the saved table has ZED in place and still fifteen rows.
		DisplayScoresActivity again = scoresScreen(0);
		assertEquals("CCC 43", row(again, 0));
		assertEquals("ZED 41", row(again, 1));
		assertEquals("DEG 40", row(again, 2));
		assertEquals(View.GONE, again.saveScoreLayout.getVisibility());
		assertEquals(15, ScorePrefs.loadScores(again).size());
	}

	@Test
	public void scoreNotAboveTheLowestShowsNoNamePanel() {
		// With 5 lowest, a score of 5 shows no name panel and 6 does: only a score strictly above
		// the lowest enters.
		ScorePrefs.saveScoresString(RuntimeEnvironment.getApplication(), "AAA\n30\n".repeat(14) + "BBB\n5\n");
		assertEquals(View.GONE, scoresScreen(5).saveScoreLayout.getVisibility());
		assertEquals(View.VISIBLE, scoresScreen(6).saveScoreLayout.getVisibility());
	}

	@Test
	public void eachScreenAsksForALeaderboardAdAndShowsItsContainer() {
		// The ad SDK stub reports each request as succeeded at once, which is what shows every
		// container.
		List<View> containers = new ArrayList<>();
		containers.add(Robolectric.setupActivity(MainActivity.class).adContainer);
		containers.add(Robolectric.setupActivity(HelpActivity.class).adContainer);
		containers.add(scoresScreen(0).adContainer);
		for (View container : containers) {
			assertEquals(View.VISIBLE, container.getVisibility());
		}
	}

	@Test
	public void storedScoresReadBackLeniently() {
		Context context = RuntimeEnvironment.getApplication();
		// A short, malformed string still loads as fifteen rows; the second row keeps the name BBB
		// and the third has an empty name.
		ScorePrefs.saveScoresString(context, "AAA\n7\nBBB\nxx\nCCC\n");
		List<String[]> scores = ScorePrefs.loadScores(context);
		assertEquals(15, scores.size());
		assertEquals("BBB", scores.get(1)[0]);
		assertEquals("", scores.get(2)[0]);
		// The lowest score reads 0 for this list and for an empty one, and 7 for the first row
		// alone.
		assertEquals(0, ScorePrefs.getLowestScore(scores));
		assertEquals(0, ScorePrefs.getLowestScore(new ArrayList<String[]>()));
		assertEquals(7, ScorePrefs.getLowestScore(scores.subList(0, 1)));

		for (int i = 0; i < 3; i++) {
			scores.add(new String[] { "X", "1" });
		}
		// Eighteen rows are passed in but fifteen are written; split with -1 keeps the trailing
		// empty piece, which the division by two absorbs.
		ScorePrefs.saveScores(context, scores);
		assertEquals(15, ScorePrefs.loadScoresString(context).split("\n", -1).length / 2);
	}

	@Test
	public void insertScoreGoesAboveTheFirstLowerScore() {
		DisplayScoresActivity scores = scoresScreen(0);
		scores.targetScore = 50;
		// 50 beats every row, so TOP goes first.
		scores.insertScore("TOP");
		scores.targetScore = 40;
		// 40 ties DEG and goes below it, at row 3 now that TOP has pushed DEG to row 2.
		scores.insertScore("TIE");
		assertEquals("TOP 50", row(scores, 0));
		assertEquals("DEG 40", row(scores, 2));
		assertEquals("TIE 40", row(scores, 3));

		ScorePrefs.saveScoresString(scores, "AAA\n30\n".repeat(15));
		scores.reloadScores();
		scores.targetScore = 30;
		// 30 is not above any row of 30, so the stored table stays the same.
		scores.insertScore("LOW");
		assertEquals("AAA\n30\n".repeat(15), ScorePrefs.loadScoresString(scores));
	}
}
