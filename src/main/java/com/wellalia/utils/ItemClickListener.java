/*
 * Click handler for help-list buttons that reports its row index to a DialogCallback.
 */
package com.wellalia.utils;

import android.content.Context;
import android.view.View;

import com.wellalia.pro.DialogCallback;

final class ItemClickListener implements View.OnClickListener {

	private DialogCallback listener;
	private Context context;
	private int index;

	ItemClickListener(DialogCallback callback, Context context) {
		this.listener = callback;
		this.context = context;
		// Copies DialogUtils.currentIndex at construction, so it must be built while that counter
		// equals this row.
		this.index = DialogUtils.currentIndex;
	}

	public final void onClick(View v) {
		// With no callback, the context is cast to DialogCallback, so the context must implement
		// it.
		if (listener == null) {
			((DialogCallback) context).onSelected(index);
        } else {
            listener.onSelected(index);
        }
    }
}
