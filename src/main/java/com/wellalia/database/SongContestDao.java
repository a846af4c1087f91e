/*
 * Manages "branisceltigara", where each row links a brano_id, a concorrente_id, a gara_id and a
 * fase number. insert and update share buildValues, so both write all four columns. The queries
 * filter by gara_id, or by gara_id, contestant and phase, optionally narrowed to one song. This
 * lets a caller check whether a song is already chosen before inserting it. open() must run before
 * any call.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SongContestDao {
	
	private static final String logTag = SongContestDao.class.getSimpleName();
	
	private Context context;
	private SQLiteDatabase database;
	private AuditionDbHelper helper;
	
	public SongContestDao(final Context ctx) {
		context = ctx;
	}
	
	/**
	 * @return
	 */
	public final SongContestDao open() {
		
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
	 * The first argument is stored as brano_id; insert and update pass their songId in that
	 * position.
	 */
	private static ContentValues buildValues(final long branoId, final long contestantId, final long contestId,
			final int phase) {
		
		final ContentValues values = new ContentValues();
		values.put("brano_id", branoId);
		values.put("concorrente_id", contestantId);
		values.put("fase", phase);
		values.put("gara_id", contestId);
		
		return values;
	}
	
	public final long insert(final long songId, final long contestantId, final long contestId,
			final int phase) {
		
		final ContentValues values = buildValues(songId, contestantId, contestId, phase);
		
		return database.insertOrThrow("branisceltigara", null, values);
		
	}
	
	/**
	 * Replaces all four columns of the row with _id rowId. Returns false when no row has that _id.
	 */
	public final boolean update(final long rowId, final long songId, final long contestantId, final long contestId,
			final int phase) {
		
		final ContentValues values = buildValues(songId, contestantId, contestId, phase);
		
		return database.update("branisceltigara", values, "_id=" + rowId,
				null) > 0;
		
	}
	
	/**
	 * Returns true when a row with this _id was removed.
	 */
	public final boolean delete(final long songContestId) {
		
		return database.delete("branisceltigara", "_id=" + songContestId,
				null) > 0;
		
	}
	
	public final Cursor queryAll() {
		
		return database.query("branisceltigara", new String[] { "_id", "brano_id", "concorrente_id", "fase", "gara_id" }, null,
				null, null, null, null);
		
	}
	
	/**
	 * Returns every column of each row in the given contest.
	 */
	public final Cursor queryByCompetition(final long contestId) {
		
		return database.query(true, "branisceltigara", new String[] { "_id", "brano_id", "concorrente_id", "fase", "gara_id" },
				"gara_id = " + contestId, null, null, null, null, null);
		
	}
	
	/**
	 * Argument order is contest, then contestant, then phase. Only _id and brano_id are selected,
	 * and all three conditions must match.
	 */
	public final Cursor queryByContestantAndPhase(final long contestId, final long contestantId, final int phase) {
		
		return database.query(true, "branisceltigara",
				// only the row id and the song id
				new String[] { "_id", "brano_id" },
				"concorrente_id = " + contestantId + " AND "
						+ "gara_id = " + contestId + "  AND "
						+ "fase = " + phase, null, null, null, null, null);
		
	}
	
	/**
	 * Adds brano_id to the filter, so a non-empty cursor means this exact choice already exists.
	 */
	public final Cursor queryByContestantPhaseAndSong(final long contestId, final long contestantId, final int phase,
			final long songId) {
		
		return database.query(true, "branisceltigara",
				// only the row id and the song id
				new String[] { "_id", "brano_id" },
				"concorrente_id = " + contestantId + " AND "
						+ "gara_id = " + contestId + " AND "
						+ "fase = " + phase
						+ " AND " + "brano_id = " + songId,
				null, null, null, null, null);
		
	}
	
	/**
	 * Returns the number of rows removed, 0 when none match. Unlike the queries, this takes
	 * contestantId before contestId.
	 */
	public final int deleteByContestantAndPhase(final long contestantId, final long contestId, final int phase) {
		
		return database.delete("branisceltigara", "concorrente_id = "
				+ contestantId + " AND " + "gara_id = " + contestId + " AND "
				+ "fase = " + phase, null);
	}
}
