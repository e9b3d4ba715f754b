package com.garrivel.memorygame.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Starter start() {
		return Robolectric.buildActivity(Starter.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherIntentOpensStarter() throws Exception {
		// The launcher activity is found from the package's launch intent, so this checks the
		// manifest's entry point and not only Starter.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		Activity starter = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
		assertEquals(Starter.class, starter.getClass());
		assertEquals("Easy", text(starter, R.id.easyBtn));
		assertEquals("Normal", text(starter, R.id.normalBtn));
		assertEquals("Hard", text(starter, R.id.hardBtn));
		assertEquals("High scores", text(starter, R.id.btn_score));
		assertEquals("Music", text(starter, R.id.MusicCheck));
		// Music is on by default, and setting up the screen starts MyService.
		assertTrue(((CheckBox) starter.findViewById(R.id.MusicCheck)).isChecked());
		assertEquals(MyService.class.getName(), shadowOf(starter).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void difficultyOpensChooserAndIsStored() {
		Starter starter = start();
		int[] buttons = {R.id.easyBtn, R.id.normalBtn, R.id.hardBtn};
		String[] names = {"Easy", "Normal", "Hard"};
		// The same Starter handles all three buttons. Each click starts GmaeChooser with the name
		// as its complexity extra and writes the name to the shared preferences.
		for (int i = 0; i < 3; i++) {
			starter.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(starter).getNextStartedActivity();
			assertEquals(GmaeChooser.class.getName(), next.getComponent().getClassName());
			assertEquals(names[i], next.getStringExtra("complexity"));
			assertEquals(names[i], app.getSharedPreferences(Starter.PREFS_NAME, Context.MODE_PRIVATE).getString("complexity", null));
		}
	}

	@Test
	public void musicBoxStartsAndStopsTheMusic() {
		ActivityController<Starter> starter = Robolectric.buildActivity(Starter.class).setup();
		Intent music = shadowOf(app).getNextStartedService();
		// GmaeChooser is given the complexity extra that a difficulty button would pass.
		Intent chooserIntent = new Intent(app, GmaeChooser.class).putExtra("complexity", "Easy");
		// Both screens carry the same music box and must react alike.
		for (ActivityController<? extends Activity> screen : java.util.Arrays.asList(starter,
				Robolectric.buildActivity(GmaeChooser.class, chooserIntent).setup())) {
			// Started services are cleared so that each screen's checks see only its own starts.
			shadowOf(app).clearStartedServices();
			CheckBox box = screen.get().findViewById(R.id.MusicCheck);
			// Unchecking stops MyService and stores audio as false; a pause and resume while the
			// music is off starts nothing.
			box.performClick();
			assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertFalse(app.getSharedPreferences(Starter.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("audio", true));
			screen.pause().resume();
			assertNull(shadowOf(app).getNextStartedService());
			// Checking again stores audio as true and starts the service. From then on, pause
			// stops it and resume starts it.
			box.performClick();
			assertTrue(app.getSharedPreferences(Starter.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("audio", false));
			assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			screen.pause();
			assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			screen.resume();
			assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		}

		// The service the screens start plays the music loop until it is stopped
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1600, 0));
		// ShadowMediaPlayer needs media info for a source before it can prepare it. The provider
		// above gives every source a duration of 1600 ms with no preparation delay, so
		// MediaPlayer.create succeeds.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, music).create().startCommand(0, 1);
		MediaPlayer player = service.get().player;
		assertTrue(player.isLooping());
		assertTrue(player.isPlaying());
		service.destroy();
		// Destroying the service stops and releases the player, which ShadowMediaPlayer reports as
		// END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void secondBackPressWithinASecondCloses() {
		Starter starter = start();
		starter.onBackPressed();
		// The first back press only warns with a toast and leaves the music service running.
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(starter.isFinishing());
		assertNull(shadowOf(app).getNextStoppedService());
		// A second press right after it finishes Starter.
		starter.onBackPressed();
		assertTrue(starter.isFinishing());
	}

	@Test
	public void screensGoOnWithoutAds() {
		Starter starter = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		long failed = ShadowLog.getLogsForTag("MoPub").stream().filter(log -> log.msg.contains("NO_FILL")).count();
		assertEquals(2, failed);
		starter.findViewById(R.id.hardBtn).performClick();
		assertEquals("Hard", shadowOf(starter).getNextStartedActivity().getStringExtra("complexity"));
		starter.onBackPressed();
		starter.onBackPressed();
		assertTrue(starter.isFinishing());
	}

	@Test
	public void highScoresShowEachDifficulty() {
		HighScoreDatabase db = HighScoreDatabase.getDatabase(app);
		// There are two Easy games and one Hard game. The Easy row is expected to show the lower
		// time, 20, and a game count of 2, while Normal shows zeros.
		db.addEntry("unknown", 30, 0, 50, 1);
		db.addEntry("unknown", 20, 1, 120, 1);
		db.addEntry("unknown", 70, 0, 400, 3);
		Starter starter = start();
		starter.findViewById(R.id.btn_score).performClick();
		Intent intent = shadowOf(starter).getNextStartedActivity();
		GmaeChooser chooser = Robolectric.buildActivity(GmaeChooser.class, new Intent().putExtra("complexity", "Hard")).setup().get();
		chooser.findViewById(R.id.btn_score).performClick();
		// The chooser's high-score button opens the same screen as Starter's.
		assertEquals(intent.getComponent(), shadowOf(chooser).getNextStartedActivity().getComponent());

		HighScore scores = Robolectric.buildActivity(HighScore.class, intent).setup().get();
		assertEquals("20", text(scores, R.id.scrE));
		assertEquals("2", text(scores, R.id.leveE));
		assertEquals("0", text(scores, R.id.scrN));
		assertEquals("0", text(scores, R.id.leveN));
		assertEquals("70", text(scores, R.id.scrH));
		assertEquals("1", text(scores, R.id.leveH));
		// Badges follow the fewest touches: Easy's 50 falls in 17 to 96 for three and Hard's 400
		// in 361 to 900 for two. Normal, with no games, keeps its plain button image.
		assertEquals(R.drawable.easy_three, badge(scores, R.id.level_easy));
		assertEquals(R.drawable.btn_normal, badge(scores, R.id.level_normal));
		assertEquals(R.drawable.hard_two, badge(scores, R.id.level_hard));
	}

	private static int badge(Activity activity, int id) {
		// The resource id is read back from the drawable, which Robolectric records as loaded from
		// it.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// The fewest touches of each difficulty at the bounds of its badges
	@Test
	public void badgeThresholdsAtTheirBounds() {
		int[][] touches = {{16, 17, 96, 97, 240, 241}, {54, 55, 240, 241, 360, 361}, {60, 61, 360, 361, 900, 901}};
		int[][] badges = {
				{R.drawable.btn_easy, R.drawable.easy_three, R.drawable.easy_three, R.drawable.easy_two, R.drawable.easy_two, R.drawable.easy_one},
				{R.drawable.btn_normal, R.drawable.normal_three, R.drawable.normal_three, R.drawable.normal_two, R.drawable.normal_two, R.drawable.normal_one},
				{R.drawable.btn_hard, R.drawable.hard_three, R.drawable.hard_three, R.drawable.hard_two, R.drawable.hard_two, R.drawable.hard_one}};
		int[] views = {R.id.level_easy, R.id.level_normal, R.id.level_hard};
		for (int bound = 0; bound < 6; bound++) {
			// The database is deleted before each bound, so each mode holds one game whose touches
			// are exactly that bound's value.
			app.deleteDatabase("new_memoryScores.db");
			for (int mode = 0; mode < 3; mode++)
				HighScoreDatabase.getDatabase(app).addEntry("unknown", 10, 0, touches[mode][bound], mode + 1);
			HighScore scores = Robolectric.buildActivity(HighScore.class).setup().get();
			for (int mode = 0; mode < 3; mode++)
				assertEquals("touches " + touches[mode][bound], badges[mode][bound], badge(scores, views[mode]));
		}
	}
}
