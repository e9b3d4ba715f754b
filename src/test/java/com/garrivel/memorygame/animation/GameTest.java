/*
 * Drives the whole app through Robolectric the way a user would: open() goes from Starter through
 * a difficulty and a theme to MemoryActivity, and taps land on tile centres worked out from the
 * view's size. Tests read the solution from the static MemoryGame.gameBoard, grouped by pairsOf,
 * to pick matching and mismatching tiles. They then check the shown board, the sounds recorded by
 * the shared static sound pool, the timer text, the stored scores, the star screen, the menu
 * items, pausing and recreation.
 */
package com.garrivel.memorygame.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Native graphics mode lets view.draw fill a bitmap with real pixels, which
 * themeDealsItsBoardWithItsTiles compares against the tile drawables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * These three are set by open(), so every test calls open() before it taps, reads the board or
	 * drives the activity's lifecycle.
	 */
	private ActivityController<MemoryActivity> controller;
	private MemoryActivity activity;
	private MemoryView view;

	// Starter, then a difficulty, then a theme, as the user goes
	private void open(int difficulty, int theme) {
		// Each screen is built from the intent the one before it started, so the extras the
		// buttons put in are passed on as they are in the app.
		Starter starter = Robolectric.buildActivity(Starter.class).setup().get();
		starter.findViewById(difficulty).performClick();
		GmaeChooser chooser = Robolectric.buildActivity(GmaeChooser.class, shadowOf(starter).getNextStartedActivity()).setup().get();
		chooser.findViewById(theme).performClick();
		controller = Robolectric.buildActivity(MemoryActivity.class, shadowOf(chooser).getNextStartedActivity()).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.android_memoryview);
		// The sound pool is static and kept across opens, so its record of plays is cleared here;
		// a test then sees only the sounds of its own taps.
		sounds().clearPlayed();
	}

	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	// The centre of a tile, worked out from the view's size as the board is laid out
	private float[] centre(int x, int y) {
		MemoryGame game = activity.game;
		int w = view.getWidth(), h = view.getHeight();
		// With a 480 by 800 view and a 4 by 4 board, tile is min(790/4, 470/4) = 117 and pad is
		// min(332/5, 12/5) = 2. Then left is (480-468-6)/2 = 3 and top is (800-468-6)/2 = 163, so
		// tile (0,0) has its centre at (61.5, 221.5).
		int tile = Math.min((h - 2 * (game.height + 1)) / game.height, (w - 2 * (game.width + 1)) / game.width);
		int pad = Math.min((h - tile * game.height) / (game.height + 1), (w - tile * game.width) / (game.width + 1));
		int left = (w - game.width * tile - (game.width - 1) * pad) / 2;
		int top = (h - game.height * tile - (game.height - 1) * pad) / 2;
		return new float[] {left + x * (tile + pad) + tile / 2f, top + y * (tile + pad) + tile / 2f};
	}

	private void tapTile(int[] tile) {
		float[] at = centre(tile[0], tile[1]);
		tap(at[0], at[1]);
	}

	/**
	 * Polls the condition up to 200 times, sleeping 20 ms of real time and running the main
	 * looper's queued work on each pass. It returns without failing when it gives up, so the
	 * assertion that follows reports the timeout.
	 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void waitForTimeout() throws InterruptedException {
		idleUntil(() -> !activity.game.isWaitingForTimeout());
	}

	/**
	 * The lists come in ascending tile index order from the TreeMap in pairsOf, and each holds
	 * both positions of one index.
	 */
	private List<List<int[]>> pairs() {
		return new ArrayList<List<int[]>>(MemoryGameTest.pairsOf(activity.game).values());
	}

	private String shown(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ShadowSoundPool sounds() {
		return shadowOf(SoundManager.soundPool);
	}

	@Test
	public void themeDealsItsBoardWithItsTiles() {
		// Each row holds the difficulty button, the theme button and the expected width and
		// height: Easy gives 4 by 4, Normal 6 by 6 and Hard 6 by 8.
		int[][] choices = {{R.id.easyBtn, R.id.btn_pirates, 4, 4}, {R.id.normalBtn, R.id.btn_mons, 6, 6},
				{R.id.hardBtn, R.id.btn_ghosts, 6, 8}, {R.id.normalBtn, R.id.btn_zomb, 6, 6}};
		String[] types = {"pir", "mons", "ghos", "zomb"};
		String[] tiles = {"tilepir_", "tile_", "tilegh_", "tilezom_"};
		for (int i = 0; i < choices.length; i++) {
			open(choices[i][0], choices[i][1]);
			assertEquals(types[i], activity.getIntent().getStringExtra("type"));
			assertEquals(choices[i][2], activity.game.width);
			assertEquals(choices[i][3], activity.game.height);
			tapTile(new int[] {0, 0});
			Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(screen));
			// Drawable names count from 1 while tile indices count from 0, so index 4 on the
			// pirates theme looks up tilepir_5. Its pixel at (63, 63) is taken as the tile's
			// colour and must appear at the drawn tile's centre.
			int index = MemoryGame.gameBoard[0][0];
			int drawable = activity.getResources().getIdentifier(tiles[i] + (index + 1), "drawable", activity.getPackageName());
			int colour = BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(63, 63);
			float[] at = centre(0, 0);
			assertEquals(types[i], colour, screen.getPixel((int) at[0], (int) at[1]));
		}
	}

	@Test
	public void playTurnsTilesAgainstTheClock() throws Exception {
		HighScoreDatabase.getDatabase(RuntimeEnvironment.getApplication()).addEntry("unknown", 30, 0, 50, 1);
		open(R.id.easyBtn, R.id.btn_mons);
		MemoryGame game = activity.game;
		List<List<int[]>> pairs = pairs();
		int[] a = pairs.get(0).get(0), b = pairs.get(1).get(0), c = pairs.get(2).get(0);

		// A tap in the first column but at y 1, near the top edge and outside the tiles, is
		// expected not to start the game.
		tap(centre(0, 0)[0], 1);
		assertFalse(game.isStarted());
		// The first tap on a tile starts the game, turns that tile face up and plays the click
		// sound.
		tapTile(a);
		assertTrue(game.isStarted());
		assertEquals(MemoryGame.gameBoard[a[0]][a[1]], game.displayedBoard[a[0]][a[1]]);
		assertTrue(sounds().wasResourcePlayed(R.raw.click));
		// The timer text is polled until it reads 1S, and the level text is expected to read " 1".
		idleUntil(() -> shown(R.id.txt_view_timer).equals("1S"));
		assertEquals("1S", shown(R.id.txt_view_timer));
		assertEquals(" 1", shown(R.id.textView_level));

		// b is the first tile of another index, so a and b mismatch; c, tapped while that pair
		// waits, stays covered.
		tapTile(b);
		assertTrue(sounds().wasResourcePlayed(R.raw.incorrect));
		tapTile(c);
		assertEquals(-1, game.displayedBoard[c[0]][c[1]]);
		// Once the wait ends, both mismatched tiles are covered again.
		waitForTimeout();
		assertEquals(-1, game.displayedBoard[a[0]][a[1]]);
		assertEquals(-1, game.displayedBoard[b[0]][b[1]]);

		// Pair 0 begins with a, so these two taps match. A further tap on a matched tile is
		// refused, and the board keeps showing a's index.
		tapTile(pairs.get(0).get(0));
		tapTile(pairs.get(0).get(1));
		assertTrue(sounds().wasResourcePlayed(R.raw.correct));
		waitForTimeout();
		tapTile(pairs.get(0).get(1));
		assertFalse(game.isWaitingForTimeout());
		assertEquals(MemoryGame.gameBoard[a[0]][a[1]], game.displayedBoard[a[0]][a[1]]);
		// The clock keeps running through both mismatches and matches.
		idleUntil(() -> shown(R.id.txt_view_timer).equals("2S"));
		assertEquals("2S", shown(R.id.txt_view_timer));
	}

	@Test
	public void lastPairStoresTheGameAndShowsTheStars() throws Exception {
		open(R.id.easyBtn, R.id.btn_ghosts);
		List<List<int[]>> pairs = pairs();
		// One miss comes first, so the game takes 18 taps: 2 for the miss and 16 for the eight
		// pairs of the 4 by 4 board. The test expects 36 stored touches, two for each tap's down
		// and up events.
		tapTile(pairs.get(0).get(0));
		tapTile(pairs.get(1).get(0));
		waitForTimeout();
		// SystemClock.sleep moves Robolectric's clock on by 5 s, which the stored time of 5 is
		// expected to show.
		SystemClock.sleep(5000);
		for (List<int[]> pair : pairs) {
			tapTile(pair.get(0));
			tapTile(pair.get(1));
			waitForTimeout();
		}
		assertTrue(sounds().wasResourcePlayed(R.raw.game_done));
		HighScoreDatabase.HighScoreEntry entry = HighScoreDatabase.getDatabase(activity).getSortedHighScores().get(0);
		assertEquals(5, entry.score);
		assertEquals(36, entry.touches);
		assertEquals(1, entry.mode);
		// After the last pair, the game is expected to be dealt anew: not started, and with its
		// first column covered.
		assertFalse(activity.game.isStarted());
		assertArrayEquals(new int[] {-1, -1, -1, -1}, activity.game.displayedBoard[0]);

		Intent next = shadowOf(activity).getNextStartedActivity();
		// 36 touches on Easy fall within 17 to 96, the range starThresholdsAtTheirBounds expects
		// to earn three stars.
		assertEquals(3, next.getIntExtra("stars", 0));
		MemoryActivity.launchStartTime -= 9000;
		NextGameActivity stars = Robolectric.buildActivity(NextGameActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Three stars means that each of the three star views is visible with the star_alone
		// drawable.
		for (int id : new int[] {R.id.star1, R.id.star2, R.id.star3}) {
			ImageView star = stars.findViewById(id);
			assertEquals(View.VISIBLE, star.getVisibility());
			assertEquals(R.drawable.star_alone, shadowOf(star.getDrawable()).getCreatedFromResId());
		}
		// The OK button finishes the star screen.
		stars.findViewById(R.id.btnOk).performClick();
		assertTrue(stars.isFinishing());
	}

	// The touches of a game at the bounds of each difficulty's stars
	@Test
	public void starThresholdsAtTheirBounds() {
		int[] buttons = {R.id.easyBtn, R.id.normalBtn, R.id.hardBtn};
		// Each neighbouring pair of values straddles one bound. On Easy, 16 gives no stars, 17 to
		// 96 give three, 97 to 240 give two and 241 gives one.
		int[][] touches = {{16, 17, 96, 97, 240, 241}, {54, 55, 240, 241, 360, 361}, {60, 61, 360, 361, 900, 901}};
		int[] stars = {0, 3, 3, 2, 2, 1};
		for (int mode = 0; mode < 3; mode++) {
			open(buttons[mode], R.id.btn_pirates);
			for (int bound = 0; bound < 6; bound++) {
				// The touch count is set on the view directly and gameOver() is called without any
				// play, so only the choice of stars is under test. Each call starts one activity,
				// whose stars extra is read back.
				view.touches = touches[mode][bound];
				view.gameOver();
				assertEquals("touches " + touches[mode][bound], stars[bound], shadowOf(activity).getNextStartedActivity().getIntExtra("stars", -1));
			}
		}
	}

	@Test
	public void menuListsTheTopTenAndOpensAbout() {
		HighScoreDatabase db = HighScoreDatabase.getDatabase(RuntimeEnvironment.getApplication());
		// A fresh test starts with an empty database. The loop adds scores 12 down to 1, with 100
		// + score touches and mode 1 + score % 3, so score 1 is Normal, 2 is Hard, 3 is Easy and
		// 10 is Normal, as the rows below expect.
		assertTrue(db.getSortedHighScores().isEmpty());
		for (int score = 12; score > 0; score--)
			db.addEntry("unknown", score, 0, 100 + score, 1 + score % 3);
		open(R.id.normalBtn, R.id.btn_zomb);
		shadowOf(activity).clickMenuItem(R.id.highscore_menuitem);
		ListHighScoresActivity list = Robolectric.buildActivity(ListHighScoresActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView rows = list.getListView();
		assertEquals(10, rows.getCount());
		assertEquals("1 s, 101 touches, Normal", rows.getItemAtPosition(0));
		assertEquals("2 s, 102 touches, Hard", rows.getItemAtPosition(1));
		assertEquals("3 s, 103 touches, Easy", rows.getItemAtPosition(2));
		assertEquals("10 s, 110 touches, Normal", rows.getItemAtPosition(9));
		// Twelve entries were added, but the counts of the three modes are expected to add up to
		// ten.
		assertEquals(10, db.getGameCount(1) + db.getGameCount(2) + db.getGameCount(3));

		shadowOf(activity).clickMenuItem(R.id.about_menuitem);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ArrayList<View> name = new ArrayList<View>();
		about.getWindow().getDecorView().findViewsWithText(name, "Memory Game", View.FIND_VIEWS_WITH_TEXT);
		assertFalse(name.isEmpty());
	}

	@Test
	public void restartDealsACoveredBoard() throws Exception {
		open(R.id.hardBtn, R.id.btn_mons);
		tapTile(new int[] {2, 3});
		idleUntil(() -> shown(R.id.txt_view_timer).equals("1S"));
		shadowOf(activity).clickMenuItem(R.id.restart_menuitem);
		assertFalse(activity.game.isStarted());
		// Hard is 6 by 8, so each column holds eight tiles, and all of them are covered after the
		// restart.
		assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1}, activity.game.displayedBoard[2]);
		// With the game not started again, the timer text is expected to stay at 1S through 1.5 s.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1S", shown(R.id.txt_view_timer));
	}

	@Test
	public void pauseStopsTheClockAndRotationKeepsTheBoard() throws Exception {
		open(R.id.easyBtn, R.id.btn_pirates);
		tapTile(new int[] {1, 2});
		idleUntil(() -> shown(R.id.txt_view_timer).equals("1S"));
		// While the activity is paused, the shown time stays at 1S through 1.5 s.
		controller.pause();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1S", shown(R.id.txt_view_timer));
		controller.resume();

		MemoryGame game = activity.game;
		int[][] board = MemoryGame.gameBoard;
		// Recreating the activity is expected to keep the started game, its shown tiles and the
		// very same static solution array.
		controller.recreate();
		activity = controller.get();
		assertNotNull(activity.game);
		assertTrue(activity.game.isStarted());
		assertArrayEquals(game.displayedBoard[1], activity.game.displayedBoard[1]);
		assertSame(board, MemoryGame.gameBoard);
		// The shown time goes on from where it stood
		idleUntil(() -> shown(R.id.txt_view_timer).equals("2S"));
		assertEquals("2S", shown(R.id.txt_view_timer));
	}
}
