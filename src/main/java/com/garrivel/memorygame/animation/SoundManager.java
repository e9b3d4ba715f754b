package com.garrivel.memorygame.animation;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the game's short sounds from res/raw on the music stream, the stream MemoryActivity sets
 * as its volume stream.
 */
public class SoundManager {
	static SoundPool soundPool;
	private static int click, correct, incorrect, gameDone;

	// Loads the sounds once; later calls keep the loaded ones
	public static void initSounds(Context context) {
		if (soundPool != null) {
			return;
		}
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		click = soundPool.load(context, R.raw.click, 1);
		correct = soundPool.load(context, R.raw.correct, 1);
		incorrect = soundPool.load(context, R.raw.incorrect, 1);
		gameDone = soundPool.load(context, R.raw.game_done, 1);
	}

	public static void playClick() {
		play(click);
	}

	public static void playCorrect() {
		play(correct);
	}

	public static void playIncorrect() {
		play(incorrect);
	}

	public static void playGameDone() {
		play(gameDone);
	}

	private static void play(int soundId) {
		soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
	}
}
