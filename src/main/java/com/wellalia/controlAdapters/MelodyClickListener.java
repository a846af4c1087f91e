package com.wellalia.controlAdapters;

import android.view.View;

import com.wellalia.database.CounterManager;
import com.wellalia.pro.PurchaseState;
import com.wellalia.utils.BillingManagerProvider;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.analytics.ScreenTracker;

final class MelodyClickListener implements View.OnClickListener {
  private ResultDialog owner;

  MelodyClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    owner.stopSounds();
    ScreenTracker.init();
    // Without melody access and with the first trial over, the billing flow opens instead. The
    // context must then be a BillingManagerProvider. During the trial each opening is counted.
    if (!PurchaseState.canViewMelody()) {
      if (PurchaseState.isFirstTrialOver(owner.context)) {
        DialogUtils.applyTo(((BillingManagerProvider) owner.context).getBillingManager(),
                            owner.context);
        return;
      }
      new CounterManager(owner.context).incrementMelodyCount();
    }
    // The melody dialog is built once and reused. onStop clears it, so it is rebuilt with whatever
    // performance remains.
    if (owner.melodyDialog == null) {
      owner.melodyDialog = new MelodyPlayerDialog(owner,
          owner.context, owner.performance,
          owner.audioTrack);
    }
    owner.melodyDialog.show();
  }
}
