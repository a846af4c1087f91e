/*
 * Reads and writes rows of the punteggigara table. It inserts a score row per song, contestant and
 * gara, deletes rows by _id, and looks rows up by gara with optional song, contestant or save-path
 * filters. It also updates the popular score, the recording times or the save path of one row.
 * Call open before any query, since it creates the helper and the writable database, and call
 * close afterwards. Ids are concatenated into the WHERE text, while the save-path searches pass
 * the substring either as a bound argument or escaped inline.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellalia.utils.StringCodec;

public class ScoreDao {

	private static final String tag = ScoreDao.class.getSimpleName();
	
	private SQLiteDatabase database;

	private AuditionDbHelper helper;

	private Context context;

	/**
	 * The column list shared by every full-row query, so the column order of the returned cursors
	 * is fixed here.
	 */
	private final String[] columns = new String[] {
			"_id",
			"canzone_id",
			"concorrente_id",
			"gara_id",
			"punteggio1",
			"punteggio2",
			"punteggio3",
			"punteggio_popolare",
			"punteggio_totale",
			"inizio_reg",
			"fine_reg",
			"durata_reg",
			"path_salvataggio"};


	public ScoreDao(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new helper on each call and returns this for chaining, as in new
	 * ScoreDao(ctx).open().findScore(g, c, p).
	 */
	public final ScoreDao open() {
		helper = new AuditionDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper closes the database it opened, so open must be called again before any
	 * further query.
	 */
	public final void close() {
		if (helper != null) {
			helper.close();
		}
	}

	/**
	 * Returns the new rowid from insertOrThrow, which throws SQLException on failure instead of
	 * returning -1. punteggio_popolare always starts at 6, and the recording columns and
	 * path_salvataggio are left unset here.
	 */
	public final long insertScore(long canzoneId, long concorrenteId, long garaId,
			float punti1, float punti2, float punti3, float puntitot) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("canzone_id",
				canzoneId);
		initialValues.put("concorrente_id",
				concorrenteId);
		initialValues.put("gara_id", garaId);
		initialValues.put("punteggio1", punti1);
		initialValues.put("punteggio2", punti2);
		initialValues.put("punteggio3", punti3);
		initialValues.put("punteggio_totale",
				puntitot);
		initialValues.put("punteggio_popolare",
				6);

		return database.insertOrThrow(
				"punteggigara", null,
				initialValues);
	}


	/**
	 * True when at least one row had this _id.
	 */
	public final boolean deleteScore(long _id) {
		return database.delete("punteggigara",
				"_id=" + _id, null) > 0;
	}
	
	/**
	 * All three ids must match, and the rows are DISTINCT over the full column list.
	 */
	public final Cursor findScore(long garaId, long canzoneId, long concorrenteId) {

		String nullRet = null;
		return database.query(
				true,
				"punteggigara",
				columns,
				"gara_id"
						+ " = "
						+ garaId
						+ " AND "
						+ "canzone_id"
						+ " = "
						+ canzoneId
						+ " AND "
						+ "concorrente_id"
						+ " = " + concorrenteId, null, nullRet, nullRet,
				nullRet, nullRet);
	}

	/**
	 * 
	 * @param garaId
	 * @param concorrenteId
	 * @param sort the ORDER BY clause to apply
	 * @return
	 */
	public final Cursor findScoresByGaraConcorrente(long garaId, long concorrenteId, String sort) {

		String nullRet = null;
		// sort is inserted verbatim as ORDER BY, for example "punteggio_totale DESC"; a null sort
		// leaves the order unspecified.
		return database.query(
				true,
				"punteggigara",
				columns,
				"gara_id"
						+ " = "
						+ garaId
						+ " AND "
						+ "concorrente_id"
						+ " = " + concorrenteId, null, nullRet, nullRet,
				sort ,nullRet);
	}

	/**
	 * Finds the ids of all the scores of a given gara
	 */
	public final Cursor getIdsByGara(long garaId) {

		String nullRet = null;
		// Selects only _id, so the cursor has a single column.
		return database
				.query(true, "punteggigara",
						new String[] { "_id"},
						"gara_id" + " = " + garaId,
						null, nullRet, nullRet, nullRet, nullRet);
	}

	/**
	 * Gets all the scores of a given gara
	 */
	public final Cursor getScoresByGara(long garaId) {

		String nullRet = null;
		return database
				.query(true, "punteggigara",
						columns,
						"gara_id" + " = " + garaId,
						null, nullRet, nullRet, nullRet, nullRet);
	}

	public final Cursor getScoresByGaraCanzone(long garaId, long canzoneId) {

		String nullRet = null;
		return database
				.query(true, "punteggigara",
						columns,
						"gara_id"
								+ " = "
								+ garaId
								+ " AND "
								+ "canzone_id"
								+ " = " + canzoneId, null, nullRet, nullRet,
						nullRet, nullRet);
	}

	/**
	 * Uses the same filter as findScoresByGaraConcorrente, but with no ORDER BY.
	 */
	public final Cursor getScoresByGaraConcorrente(long garaId, long concorrenteId) {

		String nullRet = null;
		return database
				.query(true, "punteggigara",
						columns,
						"gara_id"
								+ " = "
								+ garaId
								+ " AND "
								+ "concorrente_id"
								+ " = " + concorrenteId, null, nullRet,
						nullRet, nullRet, nullRet);
	}

	
	public final Cursor getScoresByGaraConcorrenteCanzone(long garaId,
			long concorrenteId, long canzoneId) {

		String nullRet = null;
		return database
				.query(true, "punteggigara",
						columns,
						"gara_id"
								+ " = "
								+ garaId
								+ " AND "
								+ "canzone_id"
								+ " = "
								+ canzoneId
								+ " AND "
								+ "concorrente_id"
								+ " = " + concorrenteId, null, nullRet,
						nullRet, nullRet, nullRet);
	}

	public final Cursor getSortedScoresByGara(long garaId, String orderBy) {

		String nullRet = null;
		// orderBy is passed verbatim as the ORDER BY clause; null means no ordering.
		return database
				.query(true, "punteggigara",
						columns,
						"gara_id" + " = " + garaId,
						null, nullRet, nullRet, orderBy, nullRet);
	}
	
	/**
	 * Finds the scores of a contestant in a gara whose save path contains a given substring
	 */
	public final Cursor findScoresBySavePath(long garaId, long concorrenteId, String savePath) {
		
		String nullRet = null;

		// The bound argument wraps savePath in %, so "take1" matches "/rec/take1.wav". Any % or _
		// inside savePath still acts as a wildcard, and a null savePath becomes the pattern
		// "%null%".
		return database.query(
				true,
				"punteggigara",
				columns,
				"gara_id"
				+ " = "
				+ garaId
				+ " AND "
				+ "concorrente_id"
				+ " = "
				+ concorrenteId
				+ " AND "
				+ "path_salvataggio" + " LIKE ?", 
				new String[] { "%" + savePath + "%" }, nullRet, nullRet, nullRet, nullRet);
	}

	/**
	 * Finds the scores of a gara whose save path contains the substring, its quotes escaped
	 */
	public final Cursor getScoresBySavePath(long garaId, String savePath) {

		// Unlike findScoresBySavePath, this has no contestant filter, so it matches every
		// contestant in the gara.
		String nullRet = null;

		// The substring goes into the quoted LIKE pattern with its quotes doubled by
		// StringCodec.escapeSql.
		return database.query(
				true,
				"punteggigara",
				columns,
				"gara_id"
				+ " = "
				+ garaId
				+ " AND "
				+ "path_salvataggio" + " LIKE  '%" + StringCodec.escapeSql(savePath) + "%'",
				null, nullRet, nullRet, nullRet, nullRet);
	}

	/**
	 * Overwrites the initial 6 written by insertScore; returns true only if a row with rowId
	 * exists.
	 */
	public final boolean updatePopularScore(long rowId, float popularScore ) {
		ContentValues args = new ContentValues();
		args.put("punteggio_popolare", popularScore);
		return database
				.update("punteggigara", args, "_id=" + rowId,
						null) > 0;
	}

	/**
	 * Writes all three recording values in one update; no check ties durataReg to fineReg minus
	 * inizioReg.
	 */
	public final boolean updateRegistration(long rowId, long inizioReg,
			long fineReg, long durataReg) {
		ContentValues args = new ContentValues();

		args.put("inizio_reg", inizioReg);
		args.put("fine_reg", fineReg);
		args.put("durata_reg", durataReg);

		return database
				.update("punteggigara", args, "_id=" + rowId,
						null) > 0;
	}
	
	/**
	 * Replaces path_salvataggio, the column that both save-path searches match against.
	 */
	public final boolean updateSavePath(long rowId, String savePath) {
		ContentValues args = new ContentValues();

		args.put("path_salvataggio", savePath);

		return database.update("punteggigara", args, "_id=" + rowId,
						null) > 0;
	}

}
