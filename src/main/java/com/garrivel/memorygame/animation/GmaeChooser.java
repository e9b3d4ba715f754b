/*
 * Menu screen that starts a memory game in one of four themes or opens the score screen, passing
 * on the difficulty it was given. It also controls background music: a checkbox saves an "audio"
 * flag in the shared preferences file and starts or stops MyService. onCreate, onPause and
 * onResume read that flag to start or stop the service as the screen is shown or hidden. The
 * settings and editor fields are static, so all instances of this class share them.
 */
package com.garrivel.memorygame.animation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class GmaeChooser extends Activity implements View.OnClickListener{

	MemoryGame game;
	private static final String GAME_KEY = "game";
	public static final String PREFS_NAME = "MemoryGameAnimation";
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;
	Boolean audio; 
	@Override
	public void onClick(View v)
	{
		Intent intent  = new Intent(this, MemoryActivity.class);
		// The difficulty arrives as the "complexity" extra; "Easy" and "Hard" pass through
		// unchanged and any other value is sent on as "Normal".
		String type = getIntent().getStringExtra("complexity");
		
		if(type.equals("Easy"))
			intent.putExtra("complexity", "Easy");
		else if(type.equals("Hard")){
			intent.putExtra("complexity", "Hard");
		}
		else
			intent.putExtra("complexity", "Normal");
			// The switch runs for every difficulty. Each theme button adds its short "type" code
			// to the game intent and slides the next screen up, while the score button opens
			// HighScore with no extras.
			switch(v.getId())
			{
			case R.id.btn_score:
				Intent go_hScore = new Intent(GmaeChooser.this, HighScore.class);
				startActivity(go_hScore);
				break;

			case R.id.btn_pirates:
				intent.putExtra("type", "pir");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
				break;
			case R.id.btn_mons:
				intent.putExtra("type", "mons");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
				break;
			case R.id.btn_ghosts:
				intent.putExtra("type", "ghos");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
				break;
			case R.id.btn_zomb:
				intent.putExtra("type", "zomb");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_up_away);
				break;

			}
	}// end of onClick 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);

		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// A missing "audio" key counts as enabled, so music starts on first launch.
		audio = settings.getBoolean("audio", true);
		if(audio==true){
			Intent mP_intent = new Intent(this,MyService.class);
			startService(mP_intent);
		}
		CheckBox musicCheck = (CheckBox)findViewById(R.id.MusicCheck);
		// The listener is attached before setChecked below, so if that call changes the box state,
		// the listener runs, starts or stops the service and rewrites the same flag.
		musicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(buttonView.getId()==R.id.MusicCheck){
					if (isChecked) {
						Intent mPintent = new Intent(GmaeChooser.this,MyService.class);
						startService(mPintent);
						settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor = settings.edit();
						editor.putBoolean("audio", true);
						editor.commit();
					}
					else{
						Intent mPintent = new Intent(GmaeChooser.this,MyService.class);
						stopService(mPintent);
						settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor = settings.edit();
						editor.putBoolean("audio", false);
						editor.commit();
					}

				}
			}
		});
		if(audio==true){
			musicCheck.setChecked(true);
		}
		else{
			musicCheck.setChecked(false);
		}

		Button btn_pr = (Button)findViewById(R.id.btn_pirates);
		Button btn_mon = (Button)findViewById(R.id.btn_mons);
		Button btn_gh = (Button)findViewById(R.id.btn_ghosts);
		Button btn_zom = (Button)findViewById(R.id.btn_zomb);
		Button btn_scoreG = (Button)findViewById(R.id.btn_score);

		btn_pr.setOnClickListener(this);
		btn_mon.setOnClickListener(this);
		btn_gh.setOnClickListener(this);
		btn_zom.setOnClickListener(this);
		btn_scoreG.setOnClickListener(this);
	} // end of on create

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is read again because the checkbox may have changed it; when it is on, the
		// service is stopped while the screen is hidden and onResume starts it again.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		audio = settings.getBoolean("audio", true);
		if(audio==true){
			Intent mP_intent = new Intent(this,MyService.class);
			stopService(mP_intent);
		}
	}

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
}
