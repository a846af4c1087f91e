/*
 * Maps the "brano" song table. columns fixes the ten selected fields in order, and queryTopRated
 * depends on index 4 being "stelle". insertSong fills every column, starting stelle at 0, url
 * empty and livello at 1. Each set method changes one column of the row with a given _id and
 * reports whether a row matched. Lookups by _id return at most one row. open() must run first.
 */
package com.wellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellalia.utils.StringCodec;

public class SongDao {

	private static final String log_tag = SongDao.class.getSimpleName();
	/**
	 * The cursor column order follows this array. Index 4 must stay "stelle" because queryTopRated
	 * sorts by columns[4].
	 */
	private static final String[] columns = { "_id", "titolo", "artista",
			"genere", "stelle", "tipo",
			"path", "url",
			"livello", "nolyrics" };
	
	private SQLiteDatabase database;
	private AuditionDbHelper helper;
	/**
	 * Kept only so open() can build the helper.
	 */
	private Context context;

	public SongDao(final Context ctx) {

		context = ctx;
	}

	/**
	 * @return
	 */
	public final SongDao open() {
		helper = new AuditionDbHelper(context);
		database = helper.getWritableDatabase();

		return this;
	}

	public final void close() {
		if (helper != null) {
			helper.close();
		}
	}

	public final boolean setNoLyrics(final long songId, final int noLyrics) {
		final ContentValues values = new ContentValues();
		values.put("nolyrics", noLyrics);
		return database.update("brano", values, "_id=" + songId, null) > 0;
	}

	public final boolean setUrl(final long songId, final String url) {
		final ContentValues values = new ContentValues();
		values.put("url", url);
		return database.update("brano", values, "_id=" + songId, null) > 0;
	}

	/**
	 * genere is written from songGenre. url always starts empty and is set afterwards through
	 * setUrl.
	 */
	public final long insertSong(final String songName, final String authorSong,
			final String songGenre, final int songType, final String songPath, final int nolyrics2save) {

		final ContentValues values = new ContentValues();
		values.put("titolo", songName);
		values.put("artista", authorSong);
		values.put("genere", songGenre);
		values.put("stelle", 0);
		values.put("tipo", songType);
		values.put("path", songPath);
		values.put("url", "");
		values.put("livello", 1);
		values.put("nolyrics", nolyrics2save);
		
		return database.insertOrThrow("brano", null, values);

	}

	public final boolean setPath(final long songId, final String path) {
		final ContentValues values = new ContentValues();

		values.put("path", path);

		return database.update("brano", values, "_id=" + songId, null) > 0;

	}

	public final boolean setStars(final long songId, final int stars) {
		final ContentValues values = new ContentValues();

		values.put("stelle", stars);

		return database.update("brano", values, "_id=" + songId, null) > 0;

	}

	public final boolean deleteSong(final long songId) {

		return database.delete("brano", "_id=" + songId, null) > 0;

	}

	public final Cursor queryAll() {

		return database.query("brano", SongDao.columns, null, null, null, null, null);
	}
	
	/**
	 * Leaves out unrated rows (stelle 0) and lists the most stars first.
	 */
	public final Cursor queryTopRated() {

		return database.query("brano", SongDao.columns,
				"stelle > 0", null, null, null,
				SongDao.columns[4] + " DESC");
	}
	
	/**
	 * The text is wrapped in %, so "ove" becomes "%ove%" and matches any title containing it. A %
	 * or _ typed in titolo also acts as a wildcard.
	 */
	public final Cursor searchByTitle(final String titolo) {
		return database
				.query(true, "brano", SongDao.columns, "titolo"
						+ " like ?", new String[] { "%" + titolo + "%" }, null, null, null, null);
	}


	/**
	 * Needs the title to be exactly equal, with no wildcards.
	 */
	public final Cursor queryByExactTitle(final String songName) {
		return database
				.query(true, "brano", SongDao.columns, "titolo"
						+ " = ?", new String[] { songName }, null, null, null, null);
	}

	public final Cursor queryById(final long songId) {
		return database.query(true, "brano", SongDao.columns,
				"_id = " + songId, null, null,
				null, null, "1");

	}
	
	/**
	 * Selects only _id, for callers that just need to know whether the song exists.
	 */
	public final Cursor queryIdById(final long songId) {
		return database.query(true, "brano",
		// just the song id
				new String[] { "_id" }, "_id = " + songId, null, null,
				null, null, "1");
	}

}
