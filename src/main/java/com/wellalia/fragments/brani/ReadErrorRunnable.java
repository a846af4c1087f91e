/*
 * Runnable that shows the file-read error message on the detail fragment's activity; BranoImporter
 * shows the same string when a YouTube track fails to register.
 */
package com.wellalia.fragments.brani;

import android.support.v7.app.AppUtils;

import com.wellalia.auditionjury.R;

final class ReadErrorRunnable implements Runnable {
	private BranoDetailFragment fragment;
	ReadErrorRunnable(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		AppUtils.showMessage(fragment.getActivity(), R.string.errore_nella_lettura_del_file_cambiare_brano);
	}
}
