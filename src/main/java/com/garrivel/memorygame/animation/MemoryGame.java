package com.garrivel.memorygame.animation;

import android.os.SystemClock;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules of one memory game: width*height covered tiles dealt in pairs and turned two at a time,
 * and a clock that runs from start() until the last pair is matched, without the paused time.
 */
public class MemoryGame implements Serializable
{
	private static final long serialVersionUID = 1L;
	// The smallest card set, mons, has 25 tiles
	private static final int TILE_COUNT = 25;
	private static final int COVERED = -1;

	// The solution of the game last dealt or restored, which MemoryView draws for the value -2
	static int[][] gameBoard;

	final int width;
	final int height;
	final String g_type;
	final String complexity;
	int[][] displayedBoard;
	private int[][] board;
	// The first tile of the pair being turned; firstX is -1 while no tile of a pair is up
	private int firstX = -1, firstY, secondX, secondY;
	private boolean waiting, lastClickIncorrect, done, started, paused;
	private int matchedPairs;
	private long startTime, pauseStart, pausedTime, usedTime;
	private transient GameListener listener;

	public MemoryGame(int width, int height, String type, String complexity)
	{
		this.width = width;
		this.height = height;
		this.g_type = type;
		this.complexity = complexity;
		restart();
	}

	public interface GameListener
	{
		void gameStarted(MemoryGame game);

		void gameOver(MemoryGame game);

		void gamePaused(MemoryGame game);

		void gameResumed(MemoryGame game);
	}

	public void setListener(GameListener listener)
	{
		this.listener = listener;
	}

	// Deals width*height/2 pairs of different tiles at random, all covered, with the clock at zero
	public void restart()
	{
		List<Integer> kinds = new ArrayList<Integer>();
		for (int i = 0; i < TILE_COUNT; i++)
			kinds.add(i);
		Collections.shuffle(kinds);
		List<Integer> tiles = new ArrayList<Integer>();
		for (int i = 0; i < width * height / 2; i++) {
			tiles.add(kinds.get(i));
			tiles.add(kinds.get(i));
		}
		Collections.shuffle(tiles);

		board = new int[width][height];
		displayedBoard = new int[width][height];
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++) {
				board[x][y] = tiles.get(x * height + y);
				displayedBoard[x][y] = COVERED;
			}
		gameBoard = board;
		firstX = -1;
		matchedPairs = 0;
		waiting = lastClickIncorrect = done = started = paused = false;
	}

	/**
	 * Turns a covered tile face up. A tile already up, or any tile while a turned pair waits for
	 * afterTimeout, is refused with false.
	 */
	public boolean click(int x, int y)
	{
		if (waiting || displayedBoard[x][y] != COVERED)
			return false;
		displayedBoard[x][y] = board[x][y];
		if (firstX < 0) {
			firstX = x;
			firstY = y;
		} else {
			secondX = x;
			secondY = y;
			waiting = true;
			lastClickIncorrect = board[x][y] != board[firstX][firstY];
		}
		return true;
	}

	// Covers a mismatched pair again or keeps a matched one, and ends the game with the last pair
	public void afterTimeout()
	{
		if (!waiting)
			return;
		waiting = false;
		if (lastClickIncorrect) {
			displayedBoard[firstX][firstY] = COVERED;
			displayedBoard[secondX][secondY] = COVERED;
		} else if (++matchedPairs == width * height / 2) {
			usedTime = getUsedTimeMs();
			done = true;
			listener.gameOver(this);
		}
		firstX = -1;
	}

	public boolean isWaitingForTimeout()
	{
		return waiting;
	}

	public boolean wasLastClickIncorrect()
	{
		return lastClickIncorrect;
	}

	public boolean isDone()
	{
		return done;
	}

	public boolean isStarted()
	{
		return started;
	}

	public void start()
	{
		started = true;
		paused = false;
		startTime = SystemClock.elapsedRealtime();
		pausedTime = 0;
		listener.gameStarted(this);
	}

	public void pause()
	{
		if (!started || done || paused)
			return;
		paused = true;
		pauseStart = SystemClock.elapsedRealtime();
		listener.gamePaused(this);
	}

	public void resume()
	{
		if (!paused)
			return;
		paused = false;
		pausedTime += SystemClock.elapsedRealtime() - pauseStart;
		listener.gameResumed(this);
	}

	// The time played since start(), without the paused time; it stops when the game is done
	public long getUsedTimeMs()
	{
		if (!started)
			return 0;
		if (done)
			return usedTime;
		return (paused ? pauseStart : SystemClock.elapsedRealtime()) - startTime - pausedTime;
	}

	// The solution is saved with the game, so a restored game draws its own board again
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		gameBoard = board;
	}
}
