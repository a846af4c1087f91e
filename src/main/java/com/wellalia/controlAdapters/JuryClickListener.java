/*
 * Click handler that forwards to PerformanceResultDialog.openJury; the dialog attaches it only
 * when it holds a Competition, which openJury uses.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.view.View.OnClickListener;

final class JuryClickListener implements OnClickListener {
    private PerformanceResultDialog resultDialog;

    JuryClickListener(PerformanceResultDialog owner) {
        resultDialog = owner;
    }

    @Override
	public final void onClick(View v) {
        resultDialog.openJury();
    }
}
