package com.wellalia.activities;

import com.wellalia.controlAdapters.SongManagementAdapter;
import com.wellalia.database.PackageRegistry;
import com.wellalia.levels.Playlist;

/**
 * Context item "delete package" of GestioneBraniActivity: removes the playlist from the registry
 * and redraws the archive.
 */
final class ApplyTrackRunnable implements Runnable {
	private GestioneBraniActivity activity;
	private Playlist playlist;
	private SongManagementAdapter adapter;

	ApplyTrackRunnable(GestioneBraniActivity activity, Playlist playlist, SongManagementAdapter adapter) {
		this.activity = activity;
		this.playlist = playlist;
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		PackageRegistry.removePackage(playlist, activity);
		adapter.refreshGroups();
	}
}
