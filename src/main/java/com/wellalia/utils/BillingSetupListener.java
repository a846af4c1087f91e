package com.wellalia.utils;

import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.IabResult;

/**
 * Event handler for the setup process
 *
 */
final class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {

    private BillingManager manager;

    BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // Oh no, there was a problem.
            manager.showError("Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (manager.billingHelper == null) return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        manager.billingHelper.queryInventoryAsync(manager.inventoryListener);
    }
}
