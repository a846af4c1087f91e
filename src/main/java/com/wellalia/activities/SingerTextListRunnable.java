/*
 * Runnable that dismisses the progress indicator and shows the given lines in a dialog, one
 * TextView per line, stacked vertically.
 */
package com.wellalia.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.utils.DialogUtils;

final class SingerTextListRunnable implements Runnable {
	private String[] lines;
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerTextListRunnable(SingerRecorderOnFileNoSecondsActivity activity, String[] lines) {
		this.activity = activity;
		this.lines = lines;
	}

	@Override
	public final void run() {
		this.activity.dismissProgress();
		LinearLayout lay = new LinearLayout(this.activity);
		lay.setOrientation(LinearLayout.VERTICAL);
		// Each line gets 10 px of padding on every side. An empty array yields an empty layout,
		// which is still shown.
		for (String element : this.lines) {
			TextView view = new TextView(this.activity);
			view.setText(element);
			view.setPadding(10, 10, 10, 10);
			lay.addView(view);
		}
		DialogUtils.showViewDialog(this.activity, lay);
	}
}
