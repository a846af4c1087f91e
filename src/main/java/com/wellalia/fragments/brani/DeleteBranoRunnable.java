/*
 * Deletes the detail fragment's current song once the user confirms. It closes the dialog, removes
 * the song from the database under the fragment's packageId, and reports success or failure.
 */
package com.wellalia.fragments.brani;

import android.support.v7.app.AppUtils;

import com.wellalia.auditionjury.R;
import com.wellalia.database.PackageRegistry;
import com.wellalia.database.SongDao;

final class DeleteBranoRunnable implements Runnable {
	private DeletionCallback owner;
	DeleteBranoRunnable(DeletionCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// The dialog closes even when there is no song to delete.
		owner.fragment.confirmDialog.cancel();
		if (owner.fragment.brano != null) {
			// Opens a SongDao lazily and stores it on the fragment so later deletes reuse it.
			if (owner.fragment.database == null) {
				owner.fragment.database = new SongDao(owner.fragment.getActivity());
				owner.fragment.database.open();
			}
			owner.fragment.getActivity();
			PackageRegistry.containsTrack(owner.fragment.packageId,
					owner.fragment.brano.getId());
			boolean result = owner.fragment.brano.removeFrom(owner.fragment.database,
					owner.fragment.getActivity(), owner.fragment.packageId);
			if (result) {
				AppUtils.showMessage(owner.fragment.getActivity(), owner.fragment.getString(R.string.deleting_brano)
						+ owner.fragment.brano.getTitle());
				// On success the listener receives a one-element array holding true.
				owner.fragment.callbacks.onBranoRemoved(owner.fragment.brano, new boolean[] { result });
			} else {
				owner.fragment.showMessage(owner.fragment.getString(R.string.error_deleting_record));
			}
		}
		
	}
}
