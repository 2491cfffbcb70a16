/*
 * Static helpers over the default shared preferences: the sound setting and the high-score table.
 * The table is stored as one string of alternating name and score lines. loadScores splits it into
 * name/score pairs padded with blanks up to 15 rows, and saveScores trims the list to 15 rows and
 * joins it back. Scores stay strings and are parsed only when compared, with any unparsable value
 * counting as the default.
 */
package com.elteria.setshot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ScorePrefs {

  final static SimpleDateFormat timeFormat = new SimpleDateFormat("dd-HH:mm:ss");
	static String cachedScores = "";
	
  /**
   * Returns 2.5 times the width of one column. Example: a screen 1080 px wide with 4 columns gives
   * 270, then 135 + 540 = 675. Needs SetShotApplication to have been created, since it reads the
   * display metrics through its instance.
   */
  final static public int computeGridSize(int nbColumns) {
    DisplayMetrics dm = SetShotApplication.getInstance().getResources().getDisplayMetrics();
    int value = dm.widthPixels / nbColumns;
    return value / 2 + value * 2;
  } 
	
  public static int getSoundSetting(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getInt(context.getResources().getString(R.string.pref_sound_key), 1); // default to sound ON
  }
  
	/**
	 * Any parse failure, including null or empty input, returns defaultValue instead of throwing.
	 */
	public static int parseIntOrDefault(String value, int defaultValue) {
		int newValue = defaultValue;
  	try { 
  		newValue = Integer.parseInt(value);
  	 } catch (Exception  e) {
		 }
		return newValue;
	}

  
	/**
	 * -1 marks that no row has been read yet. Blank scores count as 0, so a padded table reports
	 * 0. Example: 43, 40, 9 gives 9, and an empty list gives 0.
	 */
	public static int getLowestScore(List<String[]> scores) {
		int lowest = -1;
		for (int i=0; i<scores.size(); i++) 
		{
			int p = parseIntOrDefault(scores.get(i)[1], 0);
			if (lowest == -1) lowest = p;
			if (p < lowest)
				lowest = p;
		}
		
		if (lowest == -1) lowest = 0;
		return lowest;
	}  
  
  public static void setSoundSetting(Context context, int soundSetting) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(context.getResources().getString(R.string.pref_sound_key), soundSetting);
    editor.commit();
  }  
  
	@SuppressLint("DefaultLocale")
	public static void saveScoresString(Context context, String values)
	{
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(context.getResources().getString(R.string.pref_scores_key), values);
    editor.commit();
	}  
	
  /**
   * Changes the caller's list by removing rows past index 14. Names must not contain a newline,
   * because loadScores splits on newlines and the pairs would shift.
   */
  public static void saveScores(Context context, List<String[]> scores)
  {
  	
  	StringBuilder str = new StringBuilder();
    while (scores.size() > 15) {
    	scores.remove(15);
    }
  	
  	for (int i=0; i<scores.size(); i++) {
  		str.append((scores.get(i)[0]) + "\n" + (scores.get(i)[1]) + "\n");
  	}
  	String values = str.toString();
  	saveScoresString(context, values);
  }  
	
	public static String loadScoresString(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // When nothing has been saved yet, a preset table of five name/score pairs is returned.
    String scoreString = prefs.getString(context.getResources().getString(R.string.pref_scores_key), "CCC\n43\nDEG\n40\nFRD\n10\nBRN\n10\nKLO\n9\n");
    return scoreString;
	}  
	
  public static List<String[]> loadScores(Context context) {
  	List<String[]> scores = new ArrayList<String[]>();
  	
    String scoreString = loadScoresString(context);

    String[] values = scoreString.split("\n");
    int len = values.length;
    // An odd count drops the last line, so a name without a score is ignored instead of reading
    // past the array.
    if (len % 2 != 0 ) len--;
    for (int i=0; i<len; i=i+2) {
    	scores.add(new String[]{values[i], values[i+1]});
    }

    // The padding guarantees at least 15 rows; blank rows show as empty lines and count as score
    // 0.
    for (int i=scores.size(); i<15; i++) scores.add(new String[]{"", ""});  
    
  	return scores;
	}
}
