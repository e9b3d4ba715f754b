package com.garrivel.memorygame.animation;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ten best games of all difficulties, lowest time first: time, touches and difficulty.
 */
public class ListHighScoresActivity extends ListActivity {
	// Difficulty names by database mode: 1 Easy, 2 Normal, 3 Hard
	private static final int[] MODES = {R.string.easy, R.string.normal, R.string.hard};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		for (HighScoreDatabase.HighScoreEntry entry : HighScoreDatabase.getDatabase(this).getSortedHighScores()) {
			rows.add(getString(R.string.score_row, entry.score, entry.touches, getString(MODES[entry.mode - 1])));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
