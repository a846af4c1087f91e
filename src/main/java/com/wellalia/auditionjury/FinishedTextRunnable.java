package com.wellalia.auditionjury;

import android.widget.TextView;

/**
 * Shows "Finito" in the participant text view.
 *
 */
final class FinishedTextRunnable implements Runnable {
    /**
     * The TestMemActivity that will be affected by the method run when it's invoked.
     */
    private TestMemActivity parent;

    /**
     * @param onwer the activity whose text is updated.
     */
    FinishedTextRunnable(TestMemActivity onwer) {
        parent = onwer;
    }

    /**
     * Sets the participant text.
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Touches a view, so it must run on the main thread. It needs a layout containing
        // textViewPartecipante, or findViewById returns null.
        TextView testo = (TextView) parent.findViewById(R.id.textViewPartecipante);
        testo.setText("Finito");
    }
}
