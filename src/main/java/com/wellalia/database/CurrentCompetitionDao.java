/*
 * Keeps rows of gara_corrente, each pointing at a gara row with a stato_gara value that starts at
 * 1 on insert and changes through updateState. open() must precede other calls, and close()
 * releases the helper.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CurrentCompetitionDao {
  public static final String TABLE_NAME = "gara_corrente";
  private static final String TAG = CurrentCompetitionDao.class.getSimpleName();
  public final static String COL_GARA_ID = "gara_id";

  public final static String COL_STAGE = "stato_gara";

  private Context context;
  private AuditionDbHelper helper;
  private SQLiteDatabase database;

  /**
   * Projection used by queryAll; deleteAll reads _id from it.
   */
  private final String[] columns = new String[] {
      "_id",
      COL_GARA_ID,
      COL_STAGE,
  };

  public CurrentCompetitionDao(final Context context) {
    this.context = context;
  }

  public CurrentCompetitionDao open() {
    this.helper = new AuditionDbHelper(this.context);
    this.database = this.helper.getWritableDatabase();
    return this;
  }

  public void close() {
    if (this.helper != null) {
      this.helper.close();
    }
  }

  /**
   * Changes only stato_gara; id is the gara_corrente row's own _id, not the gara_id it points at.
   */
  public boolean updateState(final long id, final int stato) {
    final ContentValues values = new ContentValues();

    values.put(CurrentCompetitionDao.COL_STAGE, stato);

    return this.database.update(CurrentCompetitionDao.TABLE_NAME, values,
        "_id" + "=" + id, null) > 0;
  }

  public long insert(final long garaId) {
    final ContentValues initialValues = new ContentValues();

    initialValues.put(CurrentCompetitionDao.COL_GARA_ID, garaId);
    initialValues.put(CurrentCompetitionDao.COL_STAGE, 1);

    // Each call adds another row, even for a gara_id already present.
    return this.database.insertOrThrow(CurrentCompetitionDao.TABLE_NAME, null, initialValues);

  }




  public Cursor queryAll() {
    return this.database.query(CurrentCompetitionDao.TABLE_NAME, this.columns, null, null, null, null, null);
  }
  
  /**
   * Removes rows one at a time by _id from a cursor over the whole table; the result of each
   * delete is not checked.
   */
  public boolean deleteAll() {
    final Cursor garaCorrenteCursor = this.queryAll();
    if (garaCorrenteCursor.getCount() > 0) {
      while (garaCorrenteCursor.moveToNext()) {
        final long rowId = garaCorrenteCursor.getLong(garaCorrenteCursor.getColumnIndex("_id"));
        this.database.delete(CurrentCompetitionDao.TABLE_NAME, "_id" + "=" + rowId, null);
      }
    }
    garaCorrenteCursor.close();
    return false;

  }
}
