/*
 * Loads all song packages in the background into the shared static PackageRegistry.packages list,
 * with a favourites playlist of top-rated songs first and then each package row that loads,
 * summing package track counts into PackageRegistry.trackCount. PackageRegistry.loadStatus is set
 * to the task status before the work and to FINISHED after it, so other code can poll it. On
 * completion the progress dialog is cancelled, the Auditions initialized flag is set true only
 * when no package tracks were counted, and the caller's context gets the count.
 */
package com.wellalia.database;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.wellalia.activities.FestivalConfigurationActivity;
import com.wellalia.auditionjury.Auditions;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Playlist;

import java.util.ArrayList;

/**
 * Task to load packages from database.
 *
 */
final class PackageLoadTask extends AsyncTask {

	private PackageRegistry registry;

	/** Context del chiamante, notificato a fine caricamento */
	private Context context;

	PackageLoadTask(Context context, PackageRegistry registry){
		super();
		this.context = context;
		this.registry = registry;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// trackCount is static, so it is reset here before this run adds to it.
		PackageRegistry.trackCount = 0;

		registry.open();
		Cursor packagesCursor = registry.queryAllPackages();

		Context context2 = context;
		// Carica e aggiunge l'array favouriteTracks all'indice 0
		SongDao sdao = new SongDao(context2);
		sdao.open();
		// The favourites playlist is added even when no song is top rated, which keeps it at index
		// 0; its songs are not added to trackCount.
		Playlist playlist = new Playlist(-77L);
		playlist.setName("Preferiti");
		// preferiti
		Cursor favouritesCursor = sdao.queryTopRated();
		if (favouritesCursor.getCount() > 0) {
			ArrayList<Brano> brani = new ArrayList<>();
			while (favouritesCursor.moveToNext()) {
				long branoId = favouritesCursor.getLong(favouritesCursor
						.getColumnIndex("_id"));
				// carica i dettagli del brano
				Brano newbrano = new Brano(branoId, context2);
				newbrano.loadAndOpenOptional(context2, false);
				brani.add(newbrano);
			}
			favouritesCursor.close();
			playlist.setBrani(brani);
		}
		sdao.close();
		PackageRegistry.packages.add(playlist);

		// Carica gli altri (senza file e gallery e prefereriti)
		if (packagesCursor.getCount() > 0) {
			while (packagesCursor.moveToNext()) {
				long playlistId = packagesCursor.getLong(packagesCursor
						.getColumnIndex("_id"));
				// Crea la playlist
				playlist = new Playlist(playlistId);
				// A package whose load returns false is skipped: it is neither counted nor added.
				if (playlist.loadFromDb(context2)) {
					PackageRegistry.trackCount = PackageRegistry.trackCount
							+ playlist.getBrani().size();
					PackageRegistry.packages.add(playlist);
				}
			}
		} else {
			Log.e(PackageRegistry.TAG, "packages non presenti in db");
		}
		packagesCursor.close();
		registry.close();

		return null;
	}

	@Override
	protected final void onPostExecute(Object brano) {
		PackageRegistry.loadStatus = Status.FINISHED;
		if (FestivalConfigurationActivity.progressDialog != null) {
			FestivalConfigurationActivity.progressDialog.cancel();
		}
		if (PackageRegistry.trackCount == 0) {
			Auditions.setInitialized(true);
		} else {
			Auditions.setInitialized(false);
		}
		// Subscriber is the caller
		PackagesLoadedListener activity = (PackagesLoadedListener) context;
		// The context must implement PackagesLoadedListener, or the cast above throws
		// ClassCastException.
		activity.onPackagesLoaded(PackageRegistry.trackCount);
	}

	/**
	 * Send status thru, so that the caller could know it
	 * @see android.os.AsyncTask#onPreExecute()
	 * @see android.os.AsyncTask#getStatus()
	 */
	@Override
	protected final void onPreExecute() {
		// AsyncTask marks itself RUNNING before calling onPreExecute, so this stores RUNNING.
		PackageRegistry.loadStatus = getStatus();
	}

}
