package com.wellalia.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

/**
 * The Class SongSaver.
 *
 */
public class SongSaver {
	
	/** The Constant TAG. */
	private static final String logTag = SongSaver.class.getSimpleName();
	
	/** The song dao. */
	private SongDao songDao;
	
	/** The package dao. */
	private PackageRegistry packageDao;
	
	/** The song package dao. */
	private SongPackageDao packageSongDao;
	
	/** The package id. */
	private long packageId = -1;
	
	/** The song id. */
	private long songId = -1;
	
	/**
	 * Instantiates a new song saver.
	 *
	 * @param context the context
	 */
	public SongSaver(final Context context) {
		
		// Each DAO builds its own helper on open, so all three hold a connection until close() is
		// called.
		songDao = new SongDao(context);
		packageDao = new PackageRegistry(context);
		packageSongDao = new SongPackageDao(context);

		songDao.open();
		packageDao.open();
		packageSongDao.open();
		
	}
	
	/**
	 * Save song.
	 *
	 * @return true, if the song was already stored
	 */
	public final boolean saveSong(final String songName, final String songPath, final String packagePath, final int type, final String url, final String author) {
		final int nolyrics = -1;
		return this.saveSongWithNoLyrics(songName, songPath, packagePath, type, url, author, nolyrics);
	}
	
	/**
	 * @param songName
	 * @param songPath
	 * @param packagePath
	 * @param type
	 * @return true, if the song was already stored
	 */
	public final boolean saveSongWithNoLyrics(final String songName, final String songPath, final String packagePath, final int type, final String url, final String author, final int nolyrics) {
		
		// Reset so a call never reports the package or song id left over from an earlier call.
		packageId = -1;
		songId = -1;
		
		final Cursor packag = packageDao.queryPackageByName(packagePath);
		// The package is looked up by path; it is inserted only when missing, otherwise the first
		// matching row's _id is used.
		if (packag.getCount() == 0) {
			packageId = packageDao.insertPackage(packagePath);
		} else {
			packag.moveToNext();
			packageId = packag.getLong(packag.getColumnIndex("_id"));
		}
		packag.close();
		
		boolean isError = true;
		
		final Cursor song = songDao.queryByExactTitle(songName);
		int nolyrics2save = nolyrics;
		// -1 is the value saveSong passes when no lyrics flag is given; it is stored as 2.
		if (nolyrics == -1) {
			nolyrics2save = 2;
		}
		
		if (song.getCount() == 0) {
			isError = false;
			songId = songDao.insertSong(songName, author, "", type, songPath, nolyrics2save);
			// insertSong already stores an empty url, so only a non-empty one is written. url must
			// not be null.
			if (0 != url.compareTo("")) {
				songDao.setUrl(songId, url);
			}
			
		} else {
			song.moveToNext();
			songId = song.getLong(song.getColumnIndex("_id"));
		}
		song.close();
		
		// A song/package link is added at most once per pair.
		if (songId != -1 && packageId != -1) {
			final Cursor falso = packageSongDao.queryBySongAndPackage(packageId, songId);
			if (falso.getCount() == 0) {
				packageSongDao.insert(songId, packageId);
			}
			
			falso.close();
		} else
			Log.e(logTag, "branoid o packageid -1");
		
		return isError;
	}
	
	/**
	 * Close.
	 */
	public final void close() {
		
		songDao.close();
		packageDao.close();
		packageSongDao.close();
		
	}
	
	/**
	 * Songs match on exact title only, so an existing song's id is returned even if its path or
	 * author differ.
	 */
	public final long saveSongAndGetId(final String songName, final String songPath, final String packagePath, final int type, final String url, final String author) {
		saveSong(songName, songPath, packagePath, type, url, author);
		return songId;
	}
}
