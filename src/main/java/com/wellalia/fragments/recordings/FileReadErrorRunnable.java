/*
 * Wraps one error message, saying the file could not be read, in a Runnable tied to the detail
 * fragment; run shows it in the fragment's current activity, so the fragment must still be
 * attached.
 */
package com.wellalia.fragments.recordings;

import com.wellalia.auditionjury.R;

final class FileReadErrorRunnable implements Runnable {

	private RecordingDetailFragment fragment;

	FileReadErrorRunnable(RecordingDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		android.support.v7.app.AppUtils.showMessage(fragment.getActivity(), R.string.errore_nella_lettura_del_file_cambiare_brano);

	}

}
