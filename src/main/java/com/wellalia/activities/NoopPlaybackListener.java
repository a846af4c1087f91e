/*
 * DialogCallback implementation whose selection and dismiss callbacks both do nothing.
 */
package com.wellalia.activities;

import com.wellalia.pro.DialogCallback;

final class NoopPlaybackListener implements DialogCallback {
	@Override
	public final void onSelected(int which) {
	}

	@Override
	public final void onDismiss() {
	}
}
