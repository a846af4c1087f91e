/*
 * Proceed-button handler for PerformanceResultDialog: it calls onProceed on the context, which
 * must implement Proceedable, and then cancels the dialog.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

final class ProceedClickListener implements OnClickListener {
    private PerformanceResultDialog resultDialog;
    private Context context;

    ProceedClickListener(PerformanceResultDialog dialog, Context context_) {
        resultDialog = dialog;
        context = context_;
    }

    @Override
	public final void onClick(View v) {
        ((Proceedable) context).onProceed();
        // Cancelled after onProceed, so the callback runs while the dialog is still showing.
        resultDialog.cancel();
    }
}
