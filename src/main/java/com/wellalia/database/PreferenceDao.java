package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellalia.levels.RankEntry;

/**
 * 
 * PreferenceDao handles the DB operations concerning the "prefbrano" table
 *
 */
public class PreferenceDao {

	private static final String tag = PreferenceDao.class.getSimpleName();

	private SQLiteDatabase database;

	private AuditionDbHelper helper;

	private Context context;

	public PreferenceDao(Context context) {
		this.context = context;
	}

	/**
	 * Must run before any other method. Each call creates a new helper and writable database, and
	 * returning this allows chaining after the constructor.
	 */
	public final PreferenceDao open() {
		helper = new AuditionDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * Does nothing if open() was never called.
	 */
	public final void close() {
		if (helper != null) {
			helper.close();
		}
	}


	/**
	 * Create an entry for a performance in the preference table
	 */
	public final long insertPreference(long branoId, long concorrenteId) {

		ContentValues initialValues = new ContentValues();

		// Create row's data:
		initialValues.put("brano_id", branoId);
		initialValues.put("concorrente_id", concorrenteId);
		// A new preference always starts with a choice count of 0.
		initialValues.put("conta_scelte", 0);

		// insertOrThrow throws on a failed insert instead of returning -1.
		return database.insertOrThrow("prefbrano",
				null, initialValues);
	}

	/**
	 * Remove a row in the prefbrano table
	 */
	public final boolean deletePreference(long _id) {
		return database.delete("prefbrano", "_id="
				+ _id, null) > 0;
	}

	/**
	 * Get up to 20 entries of a contestant sorted by the number of times a song has been chosen
	 */
	public final Cursor getTopPreferences(long concorrenteId) {

		String nullRet = null;
		return database.query(true, "prefbrano",
				new String[] { "_id",
						"brano_id",
						"concorrente_id" },
						"concorrente_id" + " = " + concorrenteId,
						null, nullRet, nullRet, "conta_scelte" + " DESC",
						" " + Integer.toString(20));

	}

	/**
	 * Finds a DB record for a performance
	 */
	public final RankEntry findPreference(long branoId, long concorrenteId) {

		String nullRet = null;
		Cursor c = database.query(true, "prefbrano",
				new String[] { "_id", "conta_scelte"},
				"brano_id" + " = " + branoId + " AND "
						+ "concorrente_id" + " = " + concorrenteId, null,
						nullRet, nullRet, nullRet, nullRet);
		
		RankEntry ret = null;		
		// No match gives a RankEntry with count -1 and id -1 rather than null.
		if (c.getCount() > 0) {
			// Only the first matching row is read.
			c.moveToNext();
			long id =  c.getInt(c.getColumnIndex("_id"));
			int count =  c.getInt(c.getColumnIndex("conta_scelte"));
			c.close();
			
			ret = new RankEntry(count, id);
		}else{
			c.close();
			ret = new RankEntry(-1, -1L);
		}
		
		return ret;
	}


	/**
	 * Update the preference record for a certain song with its choice count
	 */
	public final boolean updateChoiceCount(long rowId, int contascelte) {
		ContentValues args = new ContentValues();
		args.put("conta_scelte", contascelte);
		// True only if a row with that id was changed.
		return database.update("prefbrano", args, "_id="
				+ rowId, null) > 0;
	}


}
