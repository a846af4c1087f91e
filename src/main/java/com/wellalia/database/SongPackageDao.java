/*
 * Maintains "branipackage", the table linking songs (id_brano) to packages (id_package). insert
 * and update both write the pair through buildValues. queryBySongAndPackage lets a caller check
 * whether a pair exists before inserting it, and deleteBySongAndPackage removes every row holding
 * that pair. open() must run first.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SongPackageDao {
	
	private static final String logTag = SongPackageDao.class.getSimpleName();
	
	private Context context;
	private SQLiteDatabase database;
	private AuditionDbHelper helper;
	
	public SongPackageDao(final Context ctx) {
		context = ctx;
	}
	
	/**
	 * @return
	 */
	public final SongPackageDao open() {
		
		helper = new AuditionDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
		
	}
	
	public final void close() {
		if (helper != null) {
			helper.close();
		}
	}
	
	private static ContentValues buildValues(final long songId, final long packageId) {
		
		final ContentValues values = new ContentValues();
		values.put("id_brano", songId);
		values.put("id_package", packageId);
		
		return values;
	}
	
	/**
	 * Argument order is song then package, the reverse of the pair query and pair delete methods.
	 */
	public final long insert(final long songId, final long packageId) {
		
		final ContentValues values = buildValues(songId, packageId);
		
		return database.insertOrThrow("branipackage", null, values);
		
	}
	
	/**
	 * Rewrites both ids of the row with _id brananPackId. Returns false when no row has that _id.
	 */
	public final boolean update(final long brananPackId, final long songId, final long packageId) {
		
		final ContentValues values = buildValues(songId, packageId);
		
		String where;
		where = "_id=" + brananPackId;
		
		return database.update("branipackage", values, where, null) > 0;
		
	}
	
	public final boolean delete(final long branipackageId) {
		
		return database.delete("branipackage", "_id=" + branipackageId, null) > 0;
		
	}
	
	public final Cursor queryAll() {
		
		return database.query("branipackage", new String[] { "_id", "id_brano", "id_package" }, null, null, null,
				null, null);
	}
	
	/**
	 * Returns every song link for one package.
	 */
	public final Cursor queryByPackage(final long packageId) {
		
		return database.query(true, "branipackage", new String[] { "_id", "id_brano", "id_package" },
				"id_package = " + packageId, null, null, null,
				null, null);
		
	}
	
	/**
	 * The package comes first here. A non-empty cursor means the link already exists.
	 */
	public final Cursor queryBySongAndPackage(final long packageId, final long songId) {
		
		return database.query(true, "branipackage", new String[] { "_id", "id_brano", "id_package" },
				"id_brano = " + songId + " AND id_package = " + packageId, null,
				null, null, null, null);
		
	}
	
	/**
	 * Returns true when at least one matching row was deleted, including duplicates of the same
	 * pair.
	 */
	public final boolean deleteBySongAndPackage(final long packageId, final long songId) {
		
		return database.delete("branipackage", "id_brano = "
				+ songId + " AND id_package = " + packageId, null) > 0;
		
	}
}
