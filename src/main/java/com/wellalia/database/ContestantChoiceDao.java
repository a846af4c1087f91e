/*
 * Manages concorrentisceltigara rows, each linking one concorrente to one gara with an ordine
 * value. open() must be called first to obtain the database, and any cursor returned is the
 * caller's to close.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContestantChoiceDao {

	public static final String TABLE_NAME = "concorrentisceltigara";

	public static final String COL_GARA_ID = "gara_id";
	public static final String COL_CONCORRENTE_ID = "concorrente_id";
	public static final String COL_ORDINE = "ordine";

	private static final String TAG = ContestantChoiceDao.class.getSimpleName();
	private Context context;
	private AuditionDbHelper helper;
	private SQLiteDatabase database;

	private final String[] columns = new String[] { 
			"_id", 
			COL_CONCORRENTE_ID, 
			COL_GARA_ID, 
			COL_ORDINE 
	};

	public ContestantChoiceDao(final Context context) {
		this.context = context;
	}

	  public ContestantChoiceDao open() {
	    this.helper = new AuditionDbHelper(this.context);
	    this.database = this.helper.getWritableDatabase();
	    return this;
	  }

	  public void close() {
	    if (this.helper != null) {
	      this.helper.close();
	    }
	  }

	  public long insert(final long garaId, final long concorrenteId, final int ordine) {
	    final ContentValues initialValues = new ContentValues();
	    initialValues.put(ContestantChoiceDao.COL_GARA_ID, garaId);
	    initialValues.put(ContestantChoiceDao.COL_CONCORRENTE_ID, concorrenteId);
	    initialValues.put(ContestantChoiceDao.COL_ORDINE, ordine);

	    // insertOrThrow raises SQLException on failure rather than returning -1.
	    return this.database.insertOrThrow(ContestantChoiceDao.TABLE_NAME, null, initialValues);
	  }

	  /**
	   * Returns true only when a row with rowId existed and was removed;
	   * AuditionDbHelper.reconcileData calls this for links to absent gara rows.
	   */
	  public boolean delete(final long rowId) {
	    return this.database.delete(ContestantChoiceDao.TABLE_NAME, "_id=" + rowId, null) > 0;
	  }

	  public Cursor queryAll() {
	    return this.database.query(ContestantChoiceDao.TABLE_NAME, this.columns, null, null, null, null, null);
	  }

	  /**
	   * Distinct query with no ORDER BY, so rows come back in no guaranteed order even though each
	   * carries ordine.
	   */
	  public Cursor queryByGara(final long garaId) {
	    return this.database.query(true, ContestantChoiceDao.TABLE_NAME, this.columns, ContestantChoiceDao.COL_GARA_ID
	        + " = " + garaId, null, null, null, null, null);

	  }

	  public Cursor queryByGaraAndPerformer(final long garaId, final long performerId) {

	    return this.database.query(true, ContestantChoiceDao.TABLE_NAME, this.columns, ContestantChoiceDao.COL_GARA_ID + " = "
	        + garaId + " AND " + ContestantChoiceDao.COL_CONCORRENTE_ID + " = " + performerId, null, null, null, null, null);

	  }

	  /**
	   * result starts at true and stays true only while every delete succeeds. After the first
	   * failure the && short-circuits, so later rows are not even attempted. Example: matching
	   * rows 4, 7 and 9 with 7 failing leaves 9 in place and returns false. No matching rows
	   * returns true.
	   */
	  public boolean deleteByGaraAndPerformer(final long garaId, final long performerId) {
	    boolean result = true;
	    final Cursor cursor = this.database.query(true, ContestantChoiceDao.TABLE_NAME, this.columns,
	        ContestantChoiceDao.COL_GARA_ID + " = " + garaId + " AND " + ContestantChoiceDao.COL_CONCORRENTE_ID + " = "
	            + performerId, null, null, null, null, null);

	    if (cursor.getCount() > 0) {
	      result = true;
	      while (cursor.moveToNext()) {
	        final long rowId = cursor.getLong(cursor.getColumnIndex("_id"));

	        if (result && this.delete(rowId)) {
	          result = true;
	        } else {
	          result = false;
	        }

	      }
	    }

	    cursor.close();
	    return result;

	  }
	}
