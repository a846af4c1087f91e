/*
 * DialogCallback implementation whose onDismiss and onSelected methods ignore every call.
 */
package com.wellalia.controlAdapters;

import com.wellalia.pro.DialogCallback;

final class NoOpListener implements DialogCallback {
    @Override
	public final void onDismiss() {
	}

    @Override
	public final void onSelected(int result) {
	}
}
