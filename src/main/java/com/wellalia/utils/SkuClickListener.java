package com.wellalia.utils;

import android.view.View;

import com.wellalia.auditionjury.R;

/**
* listens for a click on the sku dialog
*/
final class SkuClickListener implements View.OnClickListener {

    private String sku;
    private BillingManager manager;

    SkuClickListener(BillingManager manager, String sku) {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public final void onClick(View v) {
        // avvio l'acquisto solo se non ho gia quell' acquisto
        if (!BillingManager.isSkuOwned(sku)) {
            // nasconde anche la dialog!
            DialogUtils.cancelHelpDialog(manager.helpListView);
            manager.launchPurchase(sku);
        } else {
            manager.showError(manager.activity.getString(R.string.hai_gia_acquistato));
        }
    }
}
