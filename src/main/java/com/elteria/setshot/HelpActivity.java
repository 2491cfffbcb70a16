/*
 * Help screen: loads the layout, sets up an inline ad and draws the title, five help lines and a
 * back button in one custom font. onResume calls refreshAd each time the screen comes into view,
 * and the back button is handled by HelpCloseClickListener.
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
import android.widget.TextView;

import com.millennialmedia.InlineAd;
import com.millennialmedia.InlineAd.AdSize;
import com.millennialmedia.InlineAd.InlineAdMetadata;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;

public class HelpActivity extends Activity {
	
	private InlineAd adView;
	

	Button backButton = null;
	View adContainer = null;
	
	TextView titleView = null;
	TextView helpLine1 = null;
	TextView helpLine2 = null;
	TextView helpLine3 = null;
	TextView helpLine4 = null;
	TextView helpLine5 = null;
	TextView helpLine6 = null;
	
	/**
	 * Hides the container before the request; it stays hidden until something makes it visible
	 * again.
	 */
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

		setContentView(R.layout.activity_help);
		adContainer = findViewById(R.id.ad_container);
		MMSDK.initialize(this);

		// Shown first so the ad view can be attached to a visible parent; only a failed creation
		// hides it here.
		adContainer.setVisibility(View.VISIBLE);
		try {
			// If creation throws, adView stays null and refreshAd does nothing, so the container
			// is hidden here and the screen works without ads.
			adView = InlineAd.createInstance("YOUR_MAIN_PLACEMENT_ID", (ViewGroup) adContainer);
			adView.setListener(new HelpAdListener(this));
			adView.setRefreshInterval(60000);
		} catch (MMException e) {
			e.toString();
			adContainer.setVisibility(View.GONE);
		}

		// The font is loaded once and shared by every text view on the screen.
		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/AsimovXWidIt.otf");
		titleView = (TextView) findViewById(R.id.tvTitle);
		helpLine1 = (TextView) findViewById(R.id.tvHelp1);
		helpLine2 = (TextView) findViewById(R.id.tvHelp2);
		helpLine3 = (TextView) findViewById(R.id.tvHelp3);
		helpLine4 = (TextView) findViewById(R.id.tvHelp4);
		helpLine5 = (TextView) findViewById(R.id.tvHelp5);

		// Computed once from the title's paint flags and reused for every view, so all views get
		// the title's flags plus subpixel and anti-aliasing.
		int flags = titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;

		titleView.setTypeface(typeface);
		titleView.setPaintFlags(flags);

		helpLine1.setTypeface(typeface);
		helpLine1.setPaintFlags(flags);
		helpLine2.setTypeface(typeface);
		helpLine2.setPaintFlags(flags);
		helpLine3.setTypeface(typeface);
		helpLine3.setPaintFlags(flags);
		helpLine4.setTypeface(typeface);
		helpLine4.setPaintFlags(flags);
		helpLine5.setTypeface(typeface);
		helpLine5.setPaintFlags(flags);

		backButton = (Button)findViewById(R.id.btnBack);		
		backButton.setTypeface(typeface);
		backButton.setPaintFlags(flags);

		// setup click handler
		backButton.setOnClickListener(new HelpCloseClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new ad is requested each time the screen returns to the foreground, on top of the
		// 60-second refresh interval set in onCreate.
		refreshAd();
	}	
	
}
