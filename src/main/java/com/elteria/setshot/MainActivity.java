/*
 * Main menu: sets up an inline ad, styles the menu in the custom font, shows the stored sound
 * setting and wires the start, help and sound controls. onResume reads the shared TouchSample from
 * SetShotApplication and decides what the two variable buttons show: resume plus high scores when
 * a saved game has balls left, otherwise a single high-scores button. Since this choice runs on
 * every resume, the listeners of those buttons are set there and not in onCreate.
 */
package com.elteria.setshot;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteria.setshot.overlay.TouchSample;
import com.millennialmedia.InlineAd;
import com.millennialmedia.InlineAd.AdSize;
import com.millennialmedia.InlineAd.InlineAdMetadata;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;

public class MainActivity extends Activity
{
	private InlineAd adView;

	Button startGameButton = null;
	Button resumeButton = null;
	Button highScoresButton = null;
	Button helpButton = null;

	/**
	 * Shared game state from SetShotApplication, fetched again on each resume.
	 */
	TouchSample gameState = null;

	View adContainer = null;

	TextView titleView = null;
	TextView soundLabel = null;
	CheckBox soundCheckBox = null;
	LinearLayout soundLayout = null;
	LinearLayout extraLayout = null;
	ImageView soundIcon = null;

	private void refreshAd()
	{
		if (adView != null) {			
			adContainer.setVisibility(View.GONE);

			adView.request(new InlineAdMetadata().setAdSize(AdSize.LEADERBOARD));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		adContainer = findViewById(R.id.ad_container);
		MMSDK.initialize(this);


		// Unlike the other screens, a failed creation does not hide the container here; onResume
		// makes it visible in any case.
		try {
			adView = InlineAd.createInstance("YOUR_MAIN_PLACEMENT_ID", (ViewGroup) adContainer);
			adView.setListener(new MainAdListener(this));
			adView.setRefreshInterval(60000);
		} catch (MMException e) {
			e.toString();
		}

		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/AsimovXWidIt.otf");
		soundLayout = (LinearLayout) findViewById(R.id.llSound);
		extraLayout = (LinearLayout) findViewById(R.id.llExtraLine);
		titleView = (TextView) findViewById(R.id.tvTitle);
		soundLabel = (TextView) findViewById(R.id.tvSound);
		soundCheckBox = (CheckBox) findViewById(R.id.cbSound);
		soundIcon = (ImageView) findViewById(R.id.ivSound);

		titleView.setTypeface(typeface);
		titleView.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		soundLabel.setTypeface(typeface);
		soundLabel.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// 1 means sound on and is also the default when nothing is stored; any other value shows
		// the unchecked icon.
		int soundSetting = ScorePrefs.getSoundSetting(this);

		if (soundSetting == 1) {
			// The icon's background stands in for the checkbox state, so it must follow the stored
			// setting.
			soundIcon.setBackground(getResources().getDrawable( R.drawable.checkbox_checked ));
		} else {
			soundIcon.setBackground(getResources().getDrawable( R.drawable.checkbox_notchecked ));			
		}


		startGameButton = (Button)findViewById(R.id.btnStartGame);		
		startGameButton.setTypeface(typeface);
		startGameButton.setPaintFlags(startGameButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// the resume button and the highscores buttons need to share the same space
		resumeButton = (Button)findViewById(R.id.btnVariableButton1);		
		resumeButton.setTypeface(typeface);
		resumeButton.setPaintFlags(resumeButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		highScoresButton = (Button)findViewById(R.id.btnVariableButton2);		
		highScoresButton.setTypeface(typeface);
		highScoresButton.setPaintFlags(highScoresButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		helpButton = (Button)findViewById(R.id.btnHelp);		
		helpButton.setTypeface(typeface);
		helpButton.setPaintFlags(highScoresButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


		// setup click handler
		startGameButton.setOnClickListener(new ResetBBallClickListener(this));
		helpButton.setOnClickListener(new LaunchHelpClickListener(this));

		soundCheckBox.setOnClickListener(new CheckboxClickListener(this));
		soundLayout.setOnClickListener(new ToggleBackgroundClickListener(this));
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		SetShotApplication app = SetShotApplication.getInstance();
		if (app != null) {
			// The listeners are replaced on every resume so that each button's action matches its
			// current label.
			gameState = app.getGameState();
			// A positive ballsLeft means BBallActivity saved a game in progress;
			// ScoresStartClickListener resets ballsLeft to 0 for a new game.
			if (gameState.ballsLeft > 0) {
				// we have a game that can be resumed
				resumeButton.setText("Resume");
				highScoresButton.setText("High Scores");
				extraLayout.setVisibility(View.VISIBLE);

				resumeButton.setOnClickListener(new LaunchBBallClickListener(this));
				highScoresButton.setOnClickListener(new ShowScoresClickListener(this));

			} else {
				// With no game to resume, the first button takes over the high-scores role and the
				// second row is hidden.
				resumeButton.setText("High Scores");
				extraLayout.setVisibility(View.GONE);
				resumeButton.setOnClickListener(new ScoresButtonClickListener(this));
			}
		}

		// refreshAd hides the container, but the next line shows it again right away, so the
		// container is visible whatever the ad request returns.
		refreshAd();
		adContainer.setVisibility(View.VISIBLE);
	}	
}
