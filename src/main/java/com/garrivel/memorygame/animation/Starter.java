/*
 * Runs the game's start menu: animated Easy, Normal and Hard buttons save the chosen level under
 * the "complexity" preference and open GmaeChooser, and a score button opens HighScore. The
 * "audio" preference defaults to true, is toggled by the music checkbox, and decides whether
 * MyService is started on create and resume and stopped on pause and exit. When a network is
 * present at creation, an enter interstitial is requested after 1 s and shown once it loads, and
 * an exit interstitial is requested after 30 s. A double back press shows the loaded exit ad, and
 * the ad callbacks then finish the activity. onDestroy cancels pending ad requests and destroys
 * both ads.
 */
package com.garrivel.memorygame.animation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ads.adsIDs;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.sapps.ads.HelperTools;
import com.sapps.util.use_services;

public class Starter extends Activity implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener {
	Button easyBtn;
	Button normalBtn;
	Button hardBtn;
	Animation bottom_in;
	Button about_btn;
	Button music_btn;
	Button score_btn;
	Boolean audio;
	/**
	 * These static fields are reassigned from getSharedPreferences before each use, so no method
	 * relies on a value left by another.
	 */
	public static SharedPreferences settings;
	private static boolean isBackPressed_button=false;
	public static SharedPreferences.Editor editor;
	public static final String PREFS_NAME = "MemoryGameAnimation";
	// Mopub ads
	private MoPubInterstitial mInterstitialEnter, mInterstitialClick,
			mInterstitialExit;
	private final Boolean adsEnter = false;
	private final Boolean adsClick = false;
	/**
	 * Set only when the exit ad is shown from a back press; the ad callbacks finish the activity
	 * only while it is true.
	 */
	private boolean isBackPressed=false;
	private final Boolean adsExit = false;
	/**
	 * Mark which ad was requested last; onInterstitialLoaded reads isEnter to decide whether to
	 * show an ad at once.
	 */
	Boolean isEnter = false, isExit = false;
	static long launchStartTime;
	/**
	 * Holds System.nanoTime of the last single back press, so only differences against it have
	 * meaning.
	 */
	private long lastPressTime = 0;
	private Handler enterHandler, exitHandler;
	private ProgressDialog closingDialog;

	public void callEnterAds() {
		isEnter = true;
		isExit = false;
		mInterstitialEnter = new MoPubInterstitial(this,
				adsIDs.InterstitialEnter);
		mInterstitialEnter.setInterstitialAdListener(this);
		mInterstitialEnter.load();
	}

	public void callExitAds() {
		isEnter = false;
		isExit = true;

		mInterstitialExit = new MoPubInterstitial(this,
				adsIDs.InterstitialExit);
		mInterstitialExit.setInterstitialAdListener(this);
		mInterstitialExit.load();
	}

		/**
		 * The 1000 ms and 30000 ms delays stagger the two requests; the handlers are kept so
		 * onDestroy can remove requests that have not yet run.
		 */
		private void callMopubAds() {
			enterHandler = new Handler();
			enterHandler.postDelayed(new Runnable() {
				public void run() {
					callEnterAds();
				}
			}, 1000);

			exitHandler = new Handler();
			exitHandler.postDelayed(new Runnable() {
				public void run() {
					callExitAds();
				}
			}, 30000);

		}
 
		private void initAds() {
			new use_services(this, this);
			// Checked once at creation: with no network, mInterstitialExit stays null and a double
			// back press just finishes.
			if (HelperTools.isNetworkConnected(this)) {
				callMopubAds();
						}
		}

		// method to know if internet connection is available
		public boolean isConnectingToInternet() {
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// Returns true at the first network in CONNECTED state; a missing service, a null
				// array or no connected entry gives false.
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null)
					for (int i = 0; i < info.length; i++)
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
			}
			return false;
		}
	@Override
	public void onBackPressed() {

		// 1000000000 ns = 1 second
		long currentTime = System.nanoTime();
		Log.i("differ", (currentTime - lastPressTime) + "");

		// Example: a press at 5.0 s stores the time and shows the toast; a second press at 5.6 s
		// gives 0.6e9 ns, which is within the 1e9 limit, so the exit path runs.
		if (currentTime - lastPressTime <= 1000000000 ) {
			if (isConnectingToInternet()) {
				// The dialog is shown before the ad checks, so it also appears when finish follows
				// at once; onDestroy dismisses it.
				closingDialog = ProgressDialog.show(Starter.this, "",
						getResources().getString(R.string.closing), true);
				if (mInterstitialExit != null) {
					if (mInterstitialExit.isReady()) {
						isBackPressed=true;
						mInterstitialExit.show();
					}else{
						finish();
					}
				}else{
					finish();
				}
						
			}else{
				finish();
			}

		} else {
			lastPressTime = currentTime;
			Toast.makeText(this, getResources().getString(R.string.press_back),
					Toast.LENGTH_SHORT).show();
			// Returning here skips the music stop below, so a single press leaves the music
			// playing.
			return;
		}
		// Reached on every exit path, including the one where the exit ad is shown and finish
		// waits for an ad callback.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		audio = settings.getBoolean("audio", true);
		if (audio) {
			stopService(new Intent(this, MyService.class));
		}

	}
 
	@Override
	public void onClick(View v) {

		// Built before the switch but only started by the three difficulty cases.
		Intent intnt = new Intent(this, GmaeChooser.class);
		switch (v.getId()) {
	
		case R.id.btn_score:
			Intent intent=new Intent(this,HighScore.class);
			startActivity(intent);
			break;
		// Each level is passed both as an intent extra and as a committed preference before the
		// chooser starts.
		case R.id.easyBtn:
			String easy = "Easy";
			intnt.putExtra("complexity", easy);
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			editor = settings.edit();
			editor.putString("complexity", easy);
			editor.commit();
			startActivity(intnt);
			break;
		case R.id.normalBtn:
			String normal = "Normal";
			intnt.putExtra("complexity", normal);
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			editor = settings.edit();
			editor.putString("complexity", normal);
			editor.commit();
			startActivity(intnt);
			break;
		case R.id.hardBtn:
			String hard = "Hard";
			intnt.putExtra("complexity", hard);
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			editor = settings.edit();
			editor.putString("complexity", hard);
			editor.commit();
			startActivity(intnt);
			break;
		default:
			break;
			
		}
		// Applied after every click, including the score button and ids the switch ignores.
		overridePendingTransition(R.anim.activity_slide_up,R.anim.activity_slide_up_away);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starter);
		initAds();
		new MoPubConversionTracker().reportAppOpen(this);		
		bottom_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		// With no saved key, music counts as on.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		audio = settings.getBoolean("audio", true);
		if (audio) {
			startService(new Intent(this, MyService.class));
		}
		CheckBox musicCheck=(CheckBox)findViewById(R.id.MusicCheck);
		easyBtn = (Button) findViewById(R.id.easyBtn);
		normalBtn = (Button) findViewById(R.id.normalBtn);
		hardBtn = (Button) findViewById(R.id.hardBtn);
		score_btn=(Button)findViewById(R.id.btn_score);
		
		easyBtn.setOnClickListener(this);
		easyBtn.startAnimation(bottom_in);
		normalBtn.setOnClickListener(this);
		normalBtn.startAnimation(bottom_in);
		hardBtn.setOnClickListener(this);
		hardBtn.startAnimation(bottom_in);
		score_btn.setOnClickListener(this);
	
		// The listener is attached before setChecked below, so if setChecked changes the box's
		// state, this callback runs and starts or stops the service and rewrites the preference.
		musicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
	
				if(buttonView.getId() == R.id.MusicCheck){
		            if(isChecked){
		            	startService(new Intent(Starter.this, MyService.class));
		            	 settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		            	 editor = settings.edit();
		         		editor.putBoolean("audio",true);
		         		editor.commit();
		            	
		            }else{
		            	stopService(new Intent(Starter.this, MyService.class));
		            	 settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		            	 editor = settings.edit();
		          		editor.putBoolean("audio",false);
		         		editor.commit();
		            	
		            }}}});
			if(audio){
				musicCheck.setChecked(true);
		}else{
			musicCheck.setChecked(false);
			}

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial arg0) {
		Log.v("MoPub", "MoPub Interstitial onInterstitialClicked");
		// Clicking the exit ad also ends the screen.
		if(isBackPressed){
			finish();
		}
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial arg0) {
		Log.v("MoPub", "MoPub Interstitial onInterstitialDismissed");
		if(isBackPressed){
			finish();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial arg0,
			MoPubErrorCode arg1) {
		// Failure ends the screen only on the back-press path; an enter-ad failure just logs.
		if(isBackPressed){
			Log.i("MoPub", "Exit-Ad is failed.");
			finish();
		}
		Log.i("MoPub", "Enter-Ad is failed." + arg1.toString());
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial mad) {
		Log.v("MoPub", "MoPub Interstitial onInterstitialLoaded");
		// Only the enter ad is shown on load. Once callExitAds clears isEnter, a loaded exit ad
		// waits for the back press, and an enter ad that loads late is never shown.
		if (isEnter && mad.isReady()) {
			mInterstitialEnter.show();
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial arg0) {
		Log.v("MoPub", "MoPub Interstitial onInterstitialShown");

	}
	
	@Override
	protected void onDestroy() {
		if (closingDialog != null) {
			closingDialog.dismiss();
		}
		// Ads still waiting to be requested are dropped with the screen
		if (enterHandler != null) {
			// Only enterHandler is tested because callMopubAds creates both handlers together.
			enterHandler.removeCallbacksAndMessages(null);
			exitHandler.removeCallbacksAndMessages(null);
		}
		if (mInterstitialEnter != null) {
			mInterstitialEnter.destroy();
		}
		if (mInterstitialExit != null) {
			mInterstitialExit.destroy();
		}
		super.onDestroy();
	}

	 @Override
	    protected void onPause() {
	    	super.onPause();
	    	// Pairs with onResume, so the music plays only while this screen is in front; a second
	    	// startService reaches the running service instead of creating another.
	    	settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			audio = settings.getBoolean("audio", true);
			if (audio) {
				stopService(new Intent(this, MyService.class));
			}

	    }
	 @Override
		protected void onResume() {
			super.onResume();
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			audio = settings.getBoolean("audio", true);
			if (audio) {
				startService(new Intent(this, MyService.class));
			}
		}
}
