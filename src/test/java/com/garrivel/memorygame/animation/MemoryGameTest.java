/*
 * Tests MemoryGame alone, without any screen. Each test gets a fresh 6 by 8 Hard game whose
 * listener writes the name of every callback to calls, so the order of started, over, paused and
 * resumed can be checked. pairsOf, which GameTest also uses, groups the board's positions by tile
 * index.
 */
package com.garrivel.memorygame.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameTest {
	private final List<String> calls = new ArrayList<String>();
	private MemoryGame game;

	// The positions of each tile index on the board dealt last
	static Map<Integer, List<int[]>> pairsOf(MemoryGame game) {
		// It reads the static gameBoard, the solution of the game dealt or restored last, with the
		// given game's size. The TreeMap keeps the indices in ascending order, so the first pair
		// has the lowest index.
		Map<Integer, List<int[]>> pairs = new TreeMap<Integer, List<int[]>>();
		for (int x = 0; x < game.width; x++)
			for (int y = 0; y < game.height; y++)
				pairs.computeIfAbsent(MemoryGame.gameBoard[x][y], k -> new ArrayList<int[]>()).add(new int[] {x, y});
		return pairs;
	}

	@Before
	public void deal() {
		game = new MemoryGame(6, 8, "zomb", "Hard");
		game.setListener(new MemoryGame.GameListener() {
			public void gameStarted(MemoryGame g) { calls.add("started"); }
			public void gameOver(MemoryGame g) { calls.add("over"); }
			public void gamePaused(MemoryGame g) { calls.add("paused"); }
			public void gameResumed(MemoryGame g) { calls.add("resumed"); }
		});
	}

	@Test
	public void dealHoldsEachIndexTwiceAllCovered() {
		Map<Integer, List<int[]>> pairs = pairsOf(game);
		// 6 by 8 makes 48 tiles, so 24 pairs, each with a different index out of 0 to 24.
		assertEquals(24, pairs.size());
		for (Map.Entry<Integer, List<int[]>> pair : pairs.entrySet()) {
			assertTrue(pair.getKey() >= 0 && pair.getKey() < 25);
			assertEquals(2, pair.getValue().size());
		}
		for (int[] column : game.displayedBoard)
			for (int shown : column)
				assertEquals(-1, shown);
	}

	@Test
	public void gamePlayedToItsEnd() {
		game.start();
		List<List<int[]>> pairs = new ArrayList<List<int[]>>(pairsOf(game).values());
		int[] a = pairs.get(0).get(0), b = pairs.get(1).get(0);
		assertTrue(game.click(a[0], a[1]));
		// Clicking a tile that is already face up is refused.
		assertFalse(game.click(a[0], a[1]));
		assertTrue(game.click(b[0], b[1]));
		assertTrue(game.isWaitingForTimeout());
		assertTrue(game.wasLastClickIncorrect());
		int[] c = pairs.get(2).get(0);
		// c, clicked while the mismatched pair waits, is refused and stays covered.
		assertFalse(game.click(c[0], c[1]));
		assertEquals(-1, game.displayedBoard[c[0]][c[1]]);
		game.afterTimeout();
		assertFalse(game.isWaitingForTimeout());
		assertEquals(-1, game.displayedBoard[a[0]][a[1]]);
		assertEquals(-1, game.displayedBoard[b[0]][b[1]]);

		// The loop turns pair 0 again, whose tiles the mismatch had covered. calls stays at
		// started until the last pair's afterTimeout adds over.
		for (List<int[]> pair : pairs) {
			assertFalse(game.isDone());
			assertEquals(Arrays.asList("started"), calls);
			for (int[] tile : pair)
				assertTrue(game.click(tile[0], tile[1]));
			assertFalse(game.wasLastClickIncorrect());
			game.afterTimeout();
			for (int[] tile : pair)
				assertEquals(MemoryGame.gameBoard[tile[0]][tile[1]], game.displayedBoard[tile[0]][tile[1]]);
		}
		assertTrue(game.isDone());
		assertEquals(Arrays.asList("started", "over"), calls);
	}

	@Test
	public void usedTimeLeavesOutPauses() {
		// A pause before start is ignored: there is no callback and no time.
		game.pause();
		assertEquals(0, game.getUsedTimeMs());
		game.start();
		// SystemClock.sleep moves Robolectric's clock by exactly the time given. So 1000 ms played
		// plus 500 ms after resume make 1500, and the 5000 ms spent paused are left out.
		SystemClock.sleep(1000);
		game.pause();
		SystemClock.sleep(5000);
		assertEquals(1000, game.getUsedTimeMs());
		game.resume();
		SystemClock.sleep(500);
		assertEquals(1500, game.getUsedTimeMs());
		assertEquals(Arrays.asList("started", "paused", "resumed"), calls);
	}

	@Test
	public void restartDealsAnew() {
		int[][] before = MemoryGame.gameBoard;
		game.start();
		game.click(0, 0);
		SystemClock.sleep(1000);
		game.restart();
		assertFalse(Arrays.deepEquals(before, MemoryGame.gameBoard));
		assertFalse(game.isStarted());
		// A restarted game is not started, so its used time reads 0 although 1 s has passed.
		assertEquals(0, game.getUsedTimeMs());
		assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1}, game.displayedBoard[0]);
	}
}
