/*
 * Shows the best score, fewest touches and number of stored games for each of three difficulties,
 * read from HighScoreDatabase with mode 1 for easy, 2 for normal and 3 for hard. Each difficulty's
 * image is replaced by one of three rating images, picked from the fewest-touches value. Like the
 * menu screen, it starts MyService when the "audio" preference in the same preferences file is on,
 * and stops it in onPause.
 */
package com.garrivel.memorygame.animation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class HighScore extends Activity{

	ImageView easy,normal,hard;
	int H_scoreE,H_scoreN,H_scoreH;
	int touch_E,touch_N,touch_H;
	int levelE,levelN,levelH;
	TextView tv_highScoreE;
	TextView tv_highScoreN;
	TextView tv_highScoreH;
	TextView tv_levelE, tv_levelN, tv_levelH;
	Boolean  audio;
	public static final String PREFS_NAME = "MemoryGameAnimation";
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new database object is created for this screen; each query below opens and closes the
		// database itself.
		HighScoreDatabase db = HighScoreDatabase.getDatabase(this);

		setContentView(R.layout.highscore_activity);

		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		audio = settings.getBoolean("audio", true);
		if(audio==true){
			Intent mP_intent = new Intent(this,MyService.class);
			startService(mP_intent);
		}

		easy = (ImageView)findViewById(R.id.level_easy);
		easy.setImageResource(R.drawable.btn_easy);
		normal = (ImageView)findViewById(R.id.level_normal);
		normal.setImageResource(R.drawable.btn_normal);
		hard = (ImageView)findViewById(R.id.level_hard);
		hard.setImageResource(R.drawable.btn_hard);

		tv_highScoreE = (TextView)findViewById(R.id.scrE);
		tv_levelE = (TextView)findViewById(R.id.leveE);

		tv_highScoreN = (TextView)findViewById(R.id.scrN);
		tv_levelN = (TextView)findViewById(R.id.leveN);

		tv_highScoreH = (TextView)findViewById(R.id.scrH);
		tv_levelH = (TextView)findViewById(R.id.leveH);

		/**
		 * Set the High Score and "touches" and "Level" and images in easy
		 */
		H_scoreE = db.getHighScore(1);
		touch_E =db.getMinimumTouches(1);

		// Ranges for easy: 17 to 96 touches gives easy_three, 97 to 240 gives easy_two and above
		// 240 gives easy_one, while 16 or fewer leaves btn_easy; for example, 100 touches shows
		// easy_two.
		if(touch_E > 16 && touch_E <=96){ // for easy records
			easy.setImageResource(R.drawable.easy_three);
		}
		else if(touch_E > 96 && touch_E <=240){
			easy.setImageResource(R.drawable.easy_two);
		}
		else if(touch_E > 240){
			easy.setImageResource(R.drawable.easy_one);
		}
		tv_highScoreE.setText(String.valueOf(H_scoreE));
		// The "level" text shows how many games are stored for the mode, not a value from the
		// level column.
		levelE = db.getGameCount(1);
		tv_levelE.setText(String.valueOf(levelE));

		/**
		 * Set the High Score and "touches" and "Level" and images in normal
		 */
		H_scoreN = db.getHighScore(2);
		touch_N =db.getMinimumTouches(2);

		// Normal uses wider bounds of 55 to 240, 241 to 360 and above 360; for example, 300
		// touches shows normal_two.
		if(touch_N > 54 && touch_N <=240){
			normal.setImageResource(R.drawable.normal_three);
		}
		else if(touch_N > 240 && touch_N<=360){
			normal.setImageResource(R.drawable.normal_two);
		}
		else if(touch_N > 360){
			normal.setImageResource(R.drawable.normal_one);
		}
		tv_highScoreN.setText(String.valueOf(H_scoreN));
		levelN = db.getGameCount(2);
		tv_levelN.setText(String.valueOf(levelN));

		/**
		 * Set the High Score and "touches" and "Level" and images in hard
		 */
		H_scoreH = db.getHighScore(3);
		touch_H =db.getMinimumTouches(3);

		// Hard: 61 to 360 gives hard_three, 361 to 900 gives hard_two and above 900 gives
		// hard_one, while 60 or fewer keeps btn_hard.
		if(touch_H > 60 && touch_H <=360){
			hard.setImageResource(R.drawable.hard_three);
		}
		else if(touch_H > 360 && touch_H<=900){
			hard.setImageResource(R.drawable.hard_two);
		}
		else if(touch_H > 900){
			hard.setImageResource(R.drawable.hard_one);
		}
		tv_highScoreH.setText(String.valueOf(H_scoreH));
		levelH = db.getGameCount(3);
		tv_levelH.setText(String.valueOf(levelH));

	}// end of oncreate

	@Override
	protected void onPause() {
		super.onPause();
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		audio = settings.getBoolean("audio", true);
		if(audio==true){
			Intent mP_intent = new Intent(this,MyService.class);
			stopService(mP_intent);
		}
	}

	/**
	 * Restarts the music that onPause stopped when the flag is on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		audio = settings.getBoolean("audio", true);
		if(audio==true){
			Intent mP_intent = new Intent(this,MyService.class);
			startService(mP_intent);
		}
	}
}// end of highscores activity
