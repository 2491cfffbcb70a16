/*
 * Shows the stored high-score table and, when started with a new score, lets the player add it.
 * onCreate builds the views and the ad, reads the new score from the intent extra "ns", and binds
 * the shared scores list to a ScoresAdapter. onResume reloads the table from ScorePrefs and shows
 * either the save row or the start-game row. insertScore writes a name and score into storage and
 * then reloads the table.
 */
package com.elteria.setshot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.millennialmedia.InlineAd;
import com.millennialmedia.InlineAd.AdSize;
import com.millennialmedia.InlineAd.InlineAdMetadata;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;

import java.util.ArrayList;
import java.util.List;

public class DisplayScoresActivity extends Activity {
	
	private InlineAd adView;
	
	/**
	 * This same list object is handed to the adapter, so it must be changed in place and never
	 * replaced.
	 */
	List<String[]> scores = new ArrayList<String[]>();
	private ScoresAdapter scoresAdapter;
	private ListView scoresList = null;
	private Button startGameButton = null;
	private Button saveScoreButton = null;
	LinearLayout startGameLayout = null;
	LinearLayout saveScoreLayout = null;
	private LinearLayout extraLayout = null;
	EditText nameInput = null;
	public Typeface typeface = null;
	/**
	 * Score offered for saving; 0 means the screen was opened without a score to save.
	 */
	int targetScore = 0;
	View adContainer = null;
	
	/**
	 * Hides the container before each request; AdListener shows it again only when an ad arrives.
	 */
	private void refreshAd()
	{
		if (adView != null) {			
			adContainer.setVisibility(View.GONE);

			adView.request(new InlineAdMetadata().setAdSize(AdSize.LEADERBOARD));
		}

	}
	
	@SuppressLint("DefaultLocale")
	public void reloadScores() {
		List<String[]> values = ScorePrefs.loadScores(this);
		// Clearing and refilling keeps the adapter's list reference valid; assigning a new list
		// would leave the adapter showing stale rows.
		scores.clear();
    for (int i=0; i<values.size(); i++) {
    	scores.add(values.get(i));
    }
    // notify the data model that the data set has changed. This will causes it to re-render the drawn views
    scoresAdapter.notifyDataSetChanged();		
	}
	
	/**
	 * Inserts the entry before the first stored score lower than targetScore. Example: stored 43,
	 * 40, 10, 10, 9 and targetScore 25 puts the new entry at index 2. If no stored score is lower,
	 * nothing is written.
	 */
	void insertScore(String name) {
		String[] e = new String[]{name, Integer.toString(targetScore)};
		// A fresh local copy from storage, shadowing the field; the field is updated only through
		// reloadScores.
		List<String[]> scores = ScorePrefs.loadScores(this);
    for (int i=0; i<scores.size(); i++) {
    	String j = scores.get(i)[1];
    	int sco = 0;
    	try {
    		sco = Integer.parseInt(j);
    	} catch (Exception e1) {
    		// Blank padding rows from loadScores parse as 0 here, so any positive score finds a
    		// slot while fewer than 15 real entries exist.
    		sco = 0;
    	}
    	
    	if (sco < targetScore)
    	{
    		scores.add(i, e);
    		// saveScores trims the list back to 15, dropping the lowest entry that the insert
    		// pushed off the end.
    		ScorePrefs.saveScores(this, scores);
    		reloadScores();
    		break;
    	}
    }
    
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_display_scores);
		adContainer = findViewById(R.id.ad_container);
		MMSDK.initialize(this);

		adContainer.setVisibility(View.VISIBLE);
		try {
			// If creation throws, adView stays null, refreshAd does nothing and the container is
			// hidden for good.
			adView = InlineAd.createInstance("YOUR_SCORES_PLACEMENT_ID", (ViewGroup) adContainer);
			adView.setListener(new AdListener(this));
			adView.setRefreshInterval(60000);
		} catch (MMException e) {
			e.toString();
			adContainer.setVisibility(View.GONE);
		}
		
		targetScore = 0;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is missing, which counts as no score to save.
			targetScore = extras.getInt("ns");
		}
		
		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/AsimovXWidIt.otf");

		TextView tvTitle = (TextView) findViewById(R.id.tvTitleScores);
		tvTitle.setTypeface(typeface);
		tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		// configure the list view
		scoresList = (ListView)findViewById(R.id.lvScore);
		
		// The adapter's constructor reads the typeface field, so the font has to be loaded before
		// this line.
		scoresAdapter = new ScoresAdapter(this, scores);
		
		scoresList.setAdapter(scoresAdapter);
		
		// start game button
		startGameButton = (Button)findViewById(R.id.btnHS_StartGame);		
		startGameLayout = (LinearLayout)findViewById(R.id.llbtnHS_StartGame);
		startGameButton.setTypeface(typeface);
		startGameButton.setPaintFlags(startGameButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		nameInput = (EditText)findViewById(R.id.etScoreName);
		nameInput.setTypeface(typeface);
		nameInput.setPaintFlags(nameInput.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		saveScoreButton = (Button)findViewById(R.id.btnSaveScore);		
		saveScoreButton.setTypeface(typeface);
		saveScoreButton.setPaintFlags(saveScoreButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		saveScoreLayout = (LinearLayout)findViewById(R.id.llSaveHighScore);
				
		// setup click handler
		startGameButton.setOnClickListener(new ScoresStartClickListener(this));
		saveScoreButton.setOnClickListener(new ScoreSearchClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshAd();
		reloadScores();

		saveScoreLayout.setVisibility(View.GONE);
		startGameLayout.setVisibility(View.VISIBLE);
		// Example: blank rows make the lowest score 0, so a target of 5 shows the save row; with
		// 15 real scores whose lowest is 9, a target of 9 keeps the start row.
		if (targetScore != 0) {
			int lowest = ScorePrefs.getLowestScore(scores);
			if (lowest < targetScore) {
				saveScoreLayout.setVisibility(View.VISIBLE);
				startGameLayout.setVisibility(View.GONE);
			}			
		}
	}	
}
