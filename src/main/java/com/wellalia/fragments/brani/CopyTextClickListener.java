package com.wellalia.fragments.brani;

import android.support.v7.app.AppUtils;
import android.view.View;

import com.wellalia.auditionjury.R;

final class CopyTextClickListener implements View.OnClickListener {
	private BranoDetailFragment fragment;
	
	CopyTextClickListener(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// The boolean from copy picks between the copied and copy-error string resources. The text
		// passed in is songText's current content.
		boolean copied = com.google.android.gms.common.data.ClipboardHelper.copy(fragment.getActivity(),
				fragment.songText.getText().toString());
		if (copied) {
			AppUtils.showMessage(fragment.getActivity(), R.string.testo_testo_copiato);
		} else {
			AppUtils.showMessage(fragment.getActivity(), R.string.testo_errore_testo_copiato);
		}
	}
};
