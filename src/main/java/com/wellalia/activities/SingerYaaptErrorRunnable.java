/*
 * Runnable for a failed analysis. It sets semaphore state 4, stops the analysis, hides the
 * progress view if it is showing, and shows the R.string.errore_durante_analisi_ricanta message.
 */
package com.wellalia.activities;

import android.view.View;

import com.wellalia.auditionjury.R;

final class SingerYaaptErrorRunnable implements Runnable {

	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerYaaptErrorRunnable(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.setSemaphoreState(4);
		this.activity.stopAnalysis();
		// The view is hidden only when it exists and is visible. INVISIBLE keeps the space it
		// takes in the layout.
		if ((this.activity.analysisProgress != null) && (this.activity.analysisProgress.getVisibility() == View.VISIBLE)) {
			this.activity.analysisProgress.setVisibility(View.INVISIBLE);
		}

		this.activity.showMessage(true, new String[] { this.activity.getString(R.string.errore_durante_analisi_ricanta) });
	}
}
