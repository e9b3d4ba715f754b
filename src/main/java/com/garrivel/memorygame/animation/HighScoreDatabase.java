/*
 * Stores finished games in one SQLite table and answers per-mode queries on it. Each row holds a
 * name, score, level, touch count and integer mode. addEntry inserts a row and the three aggregate
 * methods filter by mode, while getSortedHighScores reads all modes together and prunes the table.
 * Every public method opens its own connection from the shared DatabaseHelper and closes it in a
 * finally block, so the calls need no particular order.
 */
package com.garrivel.memorygame.animation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HighScoreDatabase {
	private static final String DATABASE_NAME = "new_memoryScores.db";
	private static final String TABLE_NAME = "memory_highscore";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Cap on the rows kept by getSortedHighScores, counted across all modes together.
	 */
	public static final int MAX_ENTRIES = 10;


	/**
	 * Returns a new instance on every call rather than a shared one.
	 */
	public static HighScoreDatabase getDatabase(final Context context) {
		return new HighScoreDatabase(context);
	} // end 

	private final DatabaseHelper databaseHelper;

	private HighScoreDatabase(final Context context) {
		databaseHelper = new DatabaseHelper(context);
	} // ennd

	public void addEntry(final String name, final int score,  final int level,final int touches, final int mode ) {
		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("score", score);
		values.put("level", level);
		values.put("touches", touches);
		values.put("mode", mode);

		final SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try {
			// The _id column is an INTEGER PRIMARY KEY, so SQLite assigns it; the row id returned
			// by insert is not used.
			db.insert(TABLE_NAME, null, values);
		}
		finally {
			db.close();
		}
	}//end of addEntry
	public int getHighScore(final int Mode) {
		final SQLiteDatabase db = databaseHelper.getReadableDatabase();
		try {
			// The best score is the smallest one stored for the mode; a mode with no rows gives
			// SQL NULL here.
			final Cursor c = db.rawQuery("SELECT MIN(score) FROM " + TABLE_NAME+" WHERE mode = "+ Mode, null);
			try {
				c.moveToFirst();
				return c.getInt(0);
			}
			finally {
				c.close();
			}
		}
		finally {
			db.close();
		}

	} // end of getHighScore

	/**
	 * Fewest touches recorded for the mode, which HighScore uses to pick the rating image.
	 */
	public int getMinimumTouches(final int Mode) {
		final SQLiteDatabase db = databaseHelper.getReadableDatabase();
		try {
			final Cursor c = db.rawQuery("SELECT MIN(touches) FROM " + TABLE_NAME+" WHERE mode = "+ Mode, null);
			try {
				c.moveToFirst();
				return c.getInt(0);
			}
			finally {
				c.close();
			}
		}
		finally {
			db.close();
		}	
	}// end mithod

	/**
	 * How many games are stored for the mode.
	 */
	public int getGameCount( final int Mode) {
		final SQLiteDatabase db = databaseHelper.getReadableDatabase();
		try {
			final Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME+" WHERE mode = "+ Mode, null);
			try {
				c.moveToFirst();
				return c.getInt(0);
			}
			finally {
				c.close();
			}
		}
		finally {
			db.close();
		}
	}

	public List<HighScoreEntry> getSortedHighScores() {
		final List<HighScoreEntry> result = new ArrayList<HighScoreEntry>();
		final SQLiteDatabase db = databaseHelper.getReadableDatabase();
		try {
			final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setTables(TABLE_NAME);

			// Sorting by score, then by _id, puts the lowest scores first and, on ties, the
			// earlier insert first.
			final Cursor cursor = queryBuilder.query(db, null, null, null, null, null, "score, _id");
			try {
				// An empty table returns the empty list before any column indexes are looked up.
				if (!cursor.moveToFirst()) {
					return result;
				}

				int count = 0;
				final int idIndex = cursor.getColumnIndex("_id");

				final int nameIndex = cursor.getColumnIndex("name");
				final int scoreIndex = cursor.getColumnIndex("score");
				final int levelIndex = cursor.getColumnIndex("level");	
				final int touchesindex = cursor.getColumnIndex("touches");
				final int modeIndex = cursor.getColumnIndex("mode");

				do {
					final String name = cursor.getString(nameIndex);
					final int score = cursor.getInt(scoreIndex);
					final int level = cursor.getInt(levelIndex);
					final int touches = cursor.getInt(touchesindex);
					final int mode = cursor.getInt(modeIndex);

					++count;
					// rows beyond the first MAX_ENTRIES are deleted
					if (count > MAX_ENTRIES) {
						// With 12 rows, the 11th and 12th in sort order are deleted from the table
						// and the list holds 10 entries.
						final int id = cursor.getInt(idIndex);
						db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE _id = " + id);
					}
					else {
						final HighScoreEntry entry = new HighScoreEntry(name, score, level,touches, mode);
						result.add(entry);
					}
				}while (cursor.moveToNext());
			}
			finally {
				cursor.close();
			}

			return result;
		}
		finally {
			db.close();
		}
	} // end of getSortedHighScore

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(final Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
					+ "_id INTEGER PRIMARY KEY,"
					+ "name TEXT NOT NULL,"
					+ "score INTEGER NOT NULL,"
					+ "level INTEGER NOT NULL,"
					+ "touches INTEGER NOT NULL,"
					+ "mode INTEGER NOT NULL"
					+ ");");
		}//end of onCreate

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			Log.w(getClass().getName(), "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Raising DATABASE_VERSION triggers this on an existing database, and it drops every
			// stored game before recreating the table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}// end of onupggrade
	} // end of database helper

	public static class HighScoreEntry {
		public final String name;
		public final int score;
		public final int level;
		public final int mode;
		public final int touches;

		/**
		 * Arguments come in the order name, score, level, touches, mode, which matches addEntry.
		 */
		public HighScoreEntry(final String name, final int score, final int level,final int touches,final int mode) {
			super();
			this.name = name;
			this.score = score;
			this.level = level;
			this.mode = mode;
			this.touches = touches;
		} // end of constuctor
	} // end of High Score Entry
} // end of class
