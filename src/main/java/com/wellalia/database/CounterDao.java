/*
 * Keeps named integer counters in "aud_counters", one row per counter_name. The two insert methods
 * create "cview_melody" and "cview_melody_rt" with value 0. setCounter overwrites a value by name,
 * and queryByName reads at most one row. open() must come before any call.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CounterDao {
	
	private static final String logTag = CounterDao.class.getSimpleName();
	
	private Context context;
	private SQLiteDatabase database;
	private AuditionDbHelper helper;
	
	public CounterDao(final Context ctx) {
		context = ctx;
	}
	
	/**
	 * @return
	 */
	public final CounterDao open() {
		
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
	 * Column list for queryByName; CounterManager reads "counter_value" from it by name.
	 */
	private static final String[] columns = { "_id", "counter_name",
			"counter_value" };
	
	private static ContentValues buildValues(final String counterName, final int counterValue) {
		
		final ContentValues values = new ContentValues();
		values.put("counter_name", counterName);
		values.put("counter_value", counterValue);
		
		return values;
	}
	
	/**
	 * update only changes existing rows, so this returns false and creates nothing when no row
	 * carries counterName.
	 */
	public final boolean setCounter(final String counterName, final int counterValue) {
		
		final ContentValues values = buildValues(counterName, counterValue);
		
		return database.update("aud_counters", values,
				"counter_name" + "= ?", new String[] { counterName }) > 0;
		
	}
	
	public final long insertMelodyCounter() {
		
		final ContentValues values = buildValues("cview_melody", 0);
		
		return database.insertOrThrow("aud_counters", null, values);
		
	}
	
	public final long insertMelodyRtCounter() {
		
		final ContentValues values = buildValues("cview_melody_rt", 0);
		
		return database.insertOrThrow("aud_counters", null, values);
		
	}
	
	public final Cursor queryByName(final String counterName) {
		
		// The "1" limit returns at most one row, even if a name was inserted twice.
		return database.query(true, "aud_counters", columns,
				"counter_name" + " = ?", new String[] { counterName }, null, null, null, "1");
		
	}
	
}
