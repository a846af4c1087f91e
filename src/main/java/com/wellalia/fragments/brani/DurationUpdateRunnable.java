/*
 * Shows the fragment's song duration in minutes, or hides the text when the duration is zero or
 * negative.
 */
package com.wellalia.fragments.brani;

import android.view.View;

final class DurationUpdateRunnable implements Runnable {
	private BranoDetailFragment fragment;
	DurationUpdateRunnable(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if (fragment.duration > 0) {
			// Duration is treated as milliseconds: 150000 becomes 2.5 before decimalFormat formats
			// it.
			float minutes = (fragment.duration / 1000f) / 60f;
			String formatted = fragment.decimalFormat.format(minutes);
			fragment.durationText.setText(formatted + " min."); //$NON-NLS-1$
			fragment.durationText.setVisibility(View.VISIBLE);
		} else {
			fragment.durationText.setVisibility(View.INVISIBLE);
		}
	}
}
