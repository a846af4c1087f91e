/*
 * Wraps the "concorrente" table of contestants. open() builds an AuditionDbHelper and a writable
 * database that every query and update then uses, so open() must run before any other call and
 * close() after the last one. A new row starts with contatore_scelta at 0. incrementCounter and
 * decrementCounter look the row up by nome, read its _id and current counter, and write back the
 * counter plus or minus one through updateCounter.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContestantDao {
	
	private static final String logTag = ContestantDao.class.getSimpleName();
	
	/**
	 * Kept only so open() can build the helper later; the constructor does no database work.
	 */
	private Context context;
	private SQLiteDatabase database;
	private AuditionDbHelper helper;
	
	public ContestantDao(final Context ctx) {
		context = ctx;
	}
	
	/**
	 * @return
	 */
	public final ContestantDao open() {
		
		// Each open() makes a new helper, and close() closes only the helper from the latest open.
		helper = new AuditionDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
		
	}
	
	public final void close() {
		if (helper != null) {
			helper.close();
		}
	}
	
	/**
	 * Returns the new row id. If the database rejects the row, insertOrThrow throws a SQLException
	 * instead of returning -1.
	 */
	public final long insertContestant(final String name) {
		
		final ContentValues values = new ContentValues();
		values.put("nome", name);
		values.put("contatore_scelta", 0);
		
		return database.insertOrThrow("concorrente", null, values);
		
	}
	
	/**
	 * Selects only _id and nome; contatore_scelta sets the order, highest first, but is not
	 * returned.
	 */
	public final Cursor queryAllOrderedByCounter() {
		
		return database.query("concorrente", new String[] {
				"_id",
				"nome",
		},
				null, null, null, null, "contatore_scelta" + " DESC");
		
	}
	
	/**
	 * @param name
	 * @return
	 */
	public final Cursor queryByName(final String name) {
		
		// nome is a bound argument. If several rows share a name, the counter methods use only the
		// first row returned.
		return database.query(true, "concorrente", new String[] {
				"_id",
				"nome",
				"contatore_scelta"
		},
				"nome" + " = ?", new String[] { name }, null, null, null, null);
		
	}
	
	public final Cursor queryById(final long id) {
		return database.query(true, "concorrente", new String[] {
				"_id",
				"nome",
				"contatore_scelta"
		},
				"_id" + " = '" + id + "'", null, null, null, null, null);
	}
	
	/**
	 * Returns true when some row with this _id had contatore_scelta replaced by newCounterValue.
	 */
	private boolean updateCounter(final long id, final int newCounterValue) {
		
		final ContentValues values = new ContentValues();
		
		values.put("contatore_scelta", newCounterValue);
		
		return database.update("concorrente", values, "_id" + "=" + id,
				null) > 0;
		
	}
	
	/**
	 * Returns false when no row has this name. Example: a stored counter of 4 is read and 5 is
	 * written.
	 */
	public final boolean incrementCounter(final String userName) {
		
		boolean returnValue = false;
		
		final Cursor contestantCursor = this.queryByName(userName);
		
		if (contestantCursor.getCount() != 0) {
			
			// The counter and _id must be read here, before the cursor is closed.
			if (contestantCursor.moveToNext()) {
				
				final int counter = contestantCursor.getInt(contestantCursor
						.getColumnIndex("contatore_scelta"));
				
				final long songId = contestantCursor.getLong(contestantCursor
						.getColumnIndex("_id"));
				
				contestantCursor.close();
				
				returnValue = updateCounter(songId, counter + 1);
				
			}
		}
		
		contestantCursor.close();
		return returnValue;
		
	}
	
	/**
	 * Mirror of incrementCounter: a stored 4 becomes 3. The code sets no lower bound, so 0 becomes
	 * -1.
	 */
	public final boolean decrementCounter(final String userName) {
		
		boolean returnValue = false;
		
		final Cursor contestantCursor = this.queryByName(userName);
		
		if (contestantCursor.getCount() != 0) {
			
			if (contestantCursor.moveToNext()) {
				
				final int counter = contestantCursor.getInt(contestantCursor
						.getColumnIndex("contatore_scelta"));
				
				final long songId = contestantCursor.getLong(contestantCursor
						.getColumnIndex("_id"));
				
				contestantCursor.close();
				
				returnValue = updateCounter(songId, counter - 1);
				
			}
		}
		
		contestantCursor.close();
		return returnValue;
		
	}
	
}
