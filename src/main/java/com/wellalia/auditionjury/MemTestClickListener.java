package com.wellalia.auditionjury;

import android.view.View;

/**
 * onClick listener per la benchmark memoria.
 *
 */
final class MemTestClickListener implements View.OnClickListener {
    /**
     * Inizializza
     * @param ten the activity.
     */
    MemTestClickListener(TestMemActivity ten) {
        this.ten = ten;
    }

    /**
     * Stops the benchmark and drops the spectra on click.
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The benchmark is stopped first, then its resources are released and the spectra
        // reference is dropped, in that order.
        ten.stopBenchmark();
        ten.releaseResources();
        ten.spectra = null;
    }

    /**
     * The test memoria activity.
     */
    private TestMemActivity ten;
}
