/*
 * Reads and writes rows of the gara table. open() builds a fresh AuditionDbHelper and keeps its
 * writable database, so open() must run before any other method, and close() releases it. insert
 * fills a new row with the start time and a default configuration. The update methods each change
 * a subset of columns by _id and report whether a row matched. Query methods return cursors over
 * the columns projection, filtered on tipo, stato, active and curr_fase, and callers must close
 * them; finish writes the stato value 6 that the open and closed queries test.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellalia.auditionjury.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CompetitionDao {
	/**
	 * Holds four string resource ids in a fixed order; an array is read by position, so reordering
	 * changes which label a given index yields.
	 */
	public static final int[] PHASE_LABEL_IDS = { R.string.gara_fase_audition, R.string.gara_fase_ripescaggio, R.string.gara_fase_gara, R.string.gara_fase_finale };
	static public final String TABLE_NAME = "gara";

	public final static String COL_WINNER_ID = "vincitore_id";
	public final static String COL_TYPE = "tipo";
	public final static String COL_START = "datainizio";
	public final static String COL_END = "datafine";
	public final static String COL_STATE = "stato";
	public final static String COL_NB_AUDITIONS = "config_nb_audiz";
	public final static String COL_NB_FINALS = "config_nb_finale";
	public final static String COL_NB_GARA = "config_nb_gara";
	public final static String COL_WHEN_CHOOSE = "config_quando_scegli";
	public final static String COL_CHOICE_TYPE = "config_tipo_scelta";
	public final static String COL_SAME_OR_DIFFERENT = "config_uguali_diversi";
	public final static String COL_CURR_SONG_INDEX = "curr_brano_index";
	public final static String COL_CURR_PERF_INDEX = "curr_concorrente_index";
	public final static String COL_PHASE = "curr_fase";
	public final static String COL_ACTIVE = "active";
	
	/**
	 * The defaults written by insert (1 audition, 3 gara and 1 finale) each appear in these option
	 * lists.
	 */
	public static final String[] AUDITION_COUNT_OPTIONS = { "1", "2", "3" };
	public static final String[] GARA_COUNT_OPTIONS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
	public static final String[] FINALE_COUNT_OPTIONS = { "1", "2", "3" };

	static private final String TAG = CompetitionDao.class.getSimpleName();
	private Context context;
	private AuditionDbHelper helper;
	private SQLiteDatabase database;
	/**
	 * Each DAO instance has its own formatter; SimpleDateFormat keeps mutable state and is not
	 * thread-safe, so one instance should not insert from several threads at once.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Lists all sixteen columns of gara, and every query below projects through it, so a column
	 * added to the table must also be added here to show up in cursors.
	 */
	private String[] columns = new String[] { 
			"_id", 
			COL_ACTIVE,
			COL_TYPE, 
			COL_STATE,
			COL_START, 
			COL_END,
			COL_WINNER_ID,
			COL_NB_AUDITIONS,
			COL_NB_GARA,
			COL_NB_FINALS,
			COL_WHEN_CHOOSE,
			COL_CHOICE_TYPE,
			COL_SAME_OR_DIFFERENT,
			COL_CURR_SONG_INDEX,
			COL_CURR_PERF_INDEX, 
			COL_PHASE 
	};


	public CompetitionDao(final Context context) {
		this.context = context;
	}

	/**
	 * The first getWritableDatabase call on a device can run the helper's onCreate or onUpgrade
	 * before returning.
	 */
	public CompetitionDao open() {
		helper = new AuditionDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		if (helper != null) {
			helper.close();
		}
	}

	/**
	 * After close(), database is still set but closed, so this returns false.
	 */
	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	public boolean updateConfig(final long rowId, 
			final int nbAuditions,
			final int nbGara, 
			final int nbFinals, 
			final int whenChoose, 
			final int choiceType, 
			final int sameOrDiff) {
		final ContentValues values = new ContentValues();

		values.put(CompetitionDao.COL_NB_AUDITIONS, nbAuditions);
		values.put(CompetitionDao.COL_NB_GARA, nbGara);
		values.put(CompetitionDao.COL_NB_FINALS, nbFinals);
		values.put(CompetitionDao.COL_WHEN_CHOOSE, whenChoose);
		values.put(CompetitionDao.COL_CHOICE_TYPE, choiceType);
		values.put(CompetitionDao.COL_SAME_OR_DIFFERENT, sameOrDiff);

		// update returns the number of rows changed; since _id is the primary key this is 0 or 1,
		// so false means no row had rowId.
		return this.database.update(TABLE_NAME,	values, "_id" + "=" + rowId, null) > 0;
	}

	public boolean updateCurrentState(final long rowId, 
			final int perfIndex,
			final int songIndex,
			final int phase) {
		final ContentValues values = new ContentValues();
		values.put(CompetitionDao.COL_PHASE, phase);
		values.put(CompetitionDao.COL_CURR_SONG_INDEX, songIndex);
		values.put(CompetitionDao.COL_CURR_PERF_INDEX, perfIndex);

		return this.database.update(TABLE_NAME,	values, "_id" + "=" + rowId, null) > 0;
	}

	public long insert(final int type) {
		final ContentValues values = new ContentValues();

		values.put(CompetitionDao.COL_TYPE, type);
		// datainizio holds local time as text in the formatter's yyyy-MM-dd HH:mm:ss pattern.
		values.put(CompetitionDao.COL_START, simpleDateFormat.format(new Date()));
		values.put(CompetitionDao.COL_STATE, 0);
		values.put(CompetitionDao.COL_ACTIVE, 1);

		values.put(CompetitionDao.COL_NB_AUDITIONS, 1);
		values.put(CompetitionDao.COL_NB_GARA, 3);
		values.put(CompetitionDao.COL_NB_FINALS, 1);
		values.put(CompetitionDao.COL_WHEN_CHOOSE, 0);
		values.put(CompetitionDao.COL_CHOICE_TYPE, 0);
		values.put(CompetitionDao.COL_SAME_OR_DIFFERENT, 1);
		values.put(CompetitionDao.COL_CURR_SONG_INDEX, 0);
		values.put(CompetitionDao.COL_CURR_PERF_INDEX, 0);
		values.put(CompetitionDao.COL_PHASE, 0);

		// insertOrThrow raises SQLException instead of returning -1; COL_END is the null-column
		// hack, though values is never empty here.
		return this.database.insertOrThrow(TABLE_NAME, COL_END, values);
	}

	public boolean delete(final long rowId) {
		return this.database.delete(TABLE_NAME, "_id" + "=" + rowId, null) > 0;
	}

	public Cursor queryAll() {
		return this.database.query(TABLE_NAME, columns, null, null, null, null, null);
	}

	public int countAll() {
		// Count(*) always yields exactly one row, so moveToFirst succeeds and getInt(0) reads the
		// total.
		final Cursor cursor = this.database.rawQuery("SELECT Count(*) FROM " + TABLE_NAME, null);
		cursor.moveToFirst();
		final int result = cursor.getInt(0);
		cursor.close();
		return result;
	}

	public int countActiveAuditions() {
		// A row stays counted after finish, which leaves active untouched, until deactivate sets
		// active to 0.
		final Cursor cursor = this.database.rawQuery("SELECT Count(*) FROM " + TABLE_NAME + " WHERE active = 1 AND tipo = 1", null);
		cursor.moveToFirst();
		final int result = cursor.getInt(0);
		cursor.close();
		return result;
	}

	public Cursor queryById(final long rowId) {
		return this.database.query(TABLE_NAME, columns, "_id" + " = " + rowId, null, null, null, null);
	}

	public Cursor queryOfTypeTwo() {
		return this.database.query(TABLE_NAME, columns, COL_TYPE + " = 2", null, null, null, null);
	}

	/**
	 * Excludes rows that finish has marked with stato 6 and rows that deactivate has set to active
	 * 0.
	 */
	public Cursor queryOpenCompetitions() {
		return this.database.query(
				TABLE_NAME, 
				this.columns, 
				COL_TYPE + " = 1 AND "
						+ COL_STATE + " != 6 AND "
						+ COL_ACTIVE + " = 1", 
						null, null, null, null);
	}

	public Cursor queryAuditionPhaseRunning() {
		return this.database.query(
				TABLE_NAME, 
				this.columns, 
				COL_TYPE + " = 1 AND " 
						+ COL_STATE + " = 1 AND "
						+ COL_PHASE + " = 1", 
						null, null, null,null);
	}
	/**
	 * A winner set by setWinner is enough for a tipo 1, stato 1 row to appear here;
	 * AuditionDbHelper then finishes these rows.
	 */
	public Cursor queryWithWinner() {
		return this.database.query(
				TABLE_NAME, 
				this.columns, 
				COL_TYPE + " = 1 AND " 
						+ COL_STATE + " = 1 AND "
						+ COL_WINNER_ID + " IS NOT NULL", 
						null, null, null,null);
	}

	/**
	 * dbKey goes in as the raw ORDER BY clause, such as a column name followed by ASC or DESC;
	 * null leaves the order unspecified.
	 */
	public Cursor queryTypeTwoOrdered(final String dbKey) {
		return this.database.query(TABLE_NAME, this.columns, CompetitionDao.COL_TYPE + " = 2", null, null, null, dbKey);
	}

	public Cursor queryNotTypeTwo() {
		return this.database.query(TABLE_NAME, this.columns, CompetitionDao.COL_TYPE + " != 2", null, null, null, null);
	}

	public Cursor queryNotTypeTwoOrdered(final String dbKey) {
		return this.database.query(CompetitionDao.TABLE_NAME, this.columns, CompetitionDao.COL_TYPE + " != 2", null, null, null, dbKey);
	}

	public boolean setState(final long rowId, final int state) {
		final ContentValues values = new ContentValues();
		values.put(CompetitionDao.COL_STATE, state);
		return this.database.update(TABLE_NAME, values, "_id" + "=" + rowId, null) > 0;
	}

	public boolean deactivate(final long rowId) {
		final ContentValues values = new ContentValues();
		values.put(CompetitionDao.COL_ACTIVE, 0);
		return this.database.update(TABLE_NAME, values, "_id" + "=" + rowId, null) > 0;
	}

	public boolean setCurrentPhase(final long rowId, final int phase) {
		final ContentValues values = new ContentValues();
		values.put(CompetitionDao.COL_PHASE, phase);
		return this.database.update(TABLE_NAME, values, "_id" + "=" + rowId, null) > 0;
	}

	public boolean setWinner(final long rowId, final long winnerId) {
		final ContentValues values = new ContentValues();
		values.put(CompetitionDao.COL_WINNER_ID, winnerId);
		return this.database.update(TABLE_NAME, values, "_id" + "=" + rowId, null) > 0;
	}

	/**
	 * Moves the row to stato 6, the value the open and closed queries filter on, and stores
	 * datafine as epoch milliseconds from System.currentTimeMillis.
	 */
	public boolean finish(final long rowId) {
		final ContentValues values = new ContentValues();
		values.put(CompetitionDao.COL_STATE, 6);
		values.put(CompetitionDao.COL_END, System.currentTimeMillis());
		return this.database.update(TABLE_NAME, values, "_id" + "=" + rowId, null) > 0;
	}

	/**
	 * Returns rows that are finished but not yet deactivated; calling deactivate on one removes it
	 * from this result.
	 */
	public Cursor queryClosedActive() {
		return this.database.query(TABLE_NAME, this.columns, COL_TYPE + " = 1 AND " + COL_STATE + " = 6 AND " + COL_ACTIVE + " = 1", null, null, null, null);
	}
}
