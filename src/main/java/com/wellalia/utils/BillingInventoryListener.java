package com.wellalia.utils;

import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.IabResult;
import com.android.vending.billing.utils.Inventory;
import com.android.vending.billing.utils.Purchase;

/** Updates the owned skus once the inventory query has finished. */
final class BillingInventoryListener implements IabHelper.QueryInventoryFinishedListener {

    private BillingManager manager;

    BillingInventoryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // Have we been disposed of in the meantime? If so, quit.
        if (manager.billingHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            manager.showError("Failed to query inventory: " + result);
            return;
        }

        /*
         * Check for items we own.
         */
        for (String sku : BillingManager.ownedSkus.keySet()) {
            Purchase purchaseFeature = inventory.getPurchase(sku.toString());
            Boolean featureOwned = purchaseFeature != null && BillingManager.verifyPurchase(purchaseFeature);
            BillingManager.ownedSkus.put(sku, featureOwned);
            manager.onPurchaseFailed();
        }

        manager.onInventoryReady();
    }
}
