/*
 * Runs one round of the memory game. onCreate restores a serialized MemoryGame from saved state,
 * or builds a new board sized by the "complexity" extra, and then attaches a listener. The
 * listener's gameStarted starts a one-second Timer whose task updates tCount on the UI thread;
 * gameOver, restart and onDestroy cancel that timer. onPause and onResume toggle isTimerWait so
 * that ticks arriving while paused are dropped, and onSaveInstanceState stores the game and tCount
 * so a recreated activity can keep counting. The options menu restarts the board or opens the
 * high-score and about screens.
 */
package com.garrivel.memorygame.animation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.Timer;
import java.util.TimerTask;

public class MemoryActivity extends Activity {
	MemoryGame game;
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;
	public static long launchStartTime;
	private final Boolean adsEnter = false;
	private final Boolean adsClick = false;
	private final Boolean adsExit = false;
	private MoPubInterstitial mInterstitialEnter;
	private MoPubInterstitial mInterstitialClick;
	private MoPubInterstitial mInterstitialExit;
	private static boolean isBackPressed_button = false;
	private final boolean isBackPressed = false;
	private final Boolean isClick = false;
	private final Boolean isEnter = false;
	private final Boolean isExit = false;
	int levelE, levelH, levelN;
	int H_scoreE, H_scoreH, H_scoreN;
	Boolean audio;
	public static final String PREFS_NAME = "MemoryGameAnimation";
	private MemoryView view;
	Thread t;
	Timer myTimerM;
	TextView tv_myscore;
	TextView level;
	int coinsCount;
	private static final String GAME_KEY = "game";
	private static final String COUNT_KEY = "count";
	MoPubView moPubView;
	int coin_balance = 0;
	private final Handler handler = new Handler();
	Boolean isAdmob = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoundManager.initSounds(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		HighScoreDatabase db = HighScoreDatabase.getDatabase(this);
		launchStartTime = System.currentTimeMillis();
		// The count stored under key 1 in the high-score database is the number gameStarted shows
		// in the level label.
		levelE = db.getGameCount(1);
		Intent intnt = getIntent();
		final String complex = intnt.getStringExtra("complexity");
		final String type = intnt.getStringExtra("type");
		if (savedInstanceState != null) {
			game = (MemoryGame) savedInstanceState.getSerializable(GAME_KEY);
		}
		if (null == game) {
			// Easy builds a 4 by 4 board, Hard a 6 by 8 board, and any other complexity a 6 by 6
			// board.
			if (complex.equals("Easy")) {
				game = new MemoryGame(4, 4, type, complex);
			} else if (complex.equals("Hard")) {
				game = new MemoryGame(6, 8, type, complex);
			} else {
				game = new MemoryGame(6, 6, type, complex);
			}

		}

		setContentView(R.layout.main);

		level = (TextView) findViewById(R.id.textView_level);

		tv_myscore = (TextView) findViewById(R.id.txt_view_timer);

		MemoryGame.GameListener listener = new MemoryGame.GameListener() {
			@Override
			public void gameStarted(MemoryGame game) {
				tCount = 0;
				Log.v("timer", "tCount = start");
				myTimerM = new Timer();
				MyTimerTaskM myTimerTaskM = new MyTimerTaskM();
				// With zero delay the first tick fires at once, so the label reads "1S" soon after
				// the game starts. Each tick is posted to the UI thread, which keeps the tCount
				// updates and the label writes on one thread.
				myTimerM.scheduleAtFixedRate(myTimerTaskM, 0, 1000);
				level.setText(" " + String.valueOf(levelE));
			}

			@Override
			public void gameOver(MemoryGame game) {

				// The timer is created only in gameStarted, so it stays null if no game has
				// started yet.
				if (myTimerM != null) {
					myTimerM.cancel();
				}

			}

			@Override
			public void gamePaused(MemoryGame game) {
			}

			@Override
			public void gameResumed(MemoryGame game) {

			}
		};
		game.setListener(listener);
		// A restored game that was running goes on counting from the seconds it had shown
		if (savedInstanceState != null && game.isStarted()) {
			listener.gameStarted(game);
			// gameStarted sets tCount to zero, so the saved value has to be written after that
			// call. With a saved 5, the next tick shows "6S".
			tCount = savedInstanceState.getInt(COUNT_KEY);
		}

		view = (MemoryView) findViewById(R.id.android_memoryview);
		if (game.isWaitingForTimeout()) {
			view.startTimeoutCountdown();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling the timer discards its scheduled task, so no tick is posted to the UI after
		// the activity is destroyed.
		if (null != myTimerM) {
			myTimerM.cancel();
		}


		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.restart_menuitem:
				// The clock of the game left behind stops; the next first touch starts a new one.
				if (myTimerM != null) {
					myTimerM.cancel();
				}
				game.restart();
				view.invalidate();
				break;
			case R.id.highscore_menuitem:
				Intent hintent = new Intent(this, ListHighScoresActivity.class);
				startActivity(hintent);
				break;

			case R.id.about_menuitem:
				Intent about = new Intent(this, AboutActivity.class);
				startActivity(about);
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		game.pause();
		// The timer keeps firing while the activity is paused, but this flag makes each tick leave
		// tCount unchanged, so paused time is not counted.
		isTimerWait = true;
	}

	Boolean isTimerWait = false;
	@Override
	protected void onResume() {
		isTimerWait = false;
		super.onResume();
		// A game that has not started yet is left as it is.
		if (game.isStarted()) {
			game.resume();

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(GAME_KEY, game);
		// Together with the serialized game, this is the value onCreate reads back under COUNT_KEY
		// after recreation.
		outState.putInt(COUNT_KEY, tCount);
	}

	private final long lastPressTime = 0L;
	private void updateTextView() {

		coin_balance++;
		tv_myscore.setText(String.valueOf(coin_balance));

	}

	/**
	 * Holds the seconds elapsed in the current game. gameStarted resets it, each timer tick
	 * increments it, and onCreate restores it from saved state.
	 */
	int tCount = 0;

	// Counts elapsed seconds on the UI thread while the activity is not paused.
	private class MyTimerTaskM extends TimerTask {

		public void run() {

			runOnUiThread(new Runnable() {
				public void run() {
					// The flag is checked when the runnable runs on the UI thread, not when the
					// timer fires. A tick posted just before onPause is therefore dropped as well.
					if (!isTimerWait) {
						tCount++;

						Log.v("timer", "tCount = " + tCount);
						tv_myscore.setText(tCount + "S");
					} else {
						Log.v("timer", "tCount = wait");
					}
				}
			});

		}
	}
}
