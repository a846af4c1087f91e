/*
 * Sends the detail fragment's current song text through EmailSender, with the text_condividi
 * string as the second argument and the song text filling both of the last two arguments.
 */
package com.wellalia.fragments.brani;

import android.view.View;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.EmailSender;

final class ShareClickListener implements View.OnClickListener {
	private BranoDetailFragment fragment;
	ShareClickListener(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		EmailSender.send(fragment.getActivity(), fragment.getString(R.string.text_condividi),
				fragment.songText.getText().toString(), fragment.songText.getText().toString());
	}
}
