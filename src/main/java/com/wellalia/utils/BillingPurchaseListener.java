/*
 * Finishes a purchase flow started by BillingManager.launchPurchase. On failure it reports the
 * error and calls onPurchaseCancelled without touching ownership. On success it marks the bought
 * sku as owned, reloads PurchaseState and thanks the user.
 */
package com.wellalia.utils;

import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.IabResult;
import com.android.vending.billing.utils.Purchase;
import com.wellalia.auditionjury.R;
import com.wellalia.pro.PurchaseState;

/** Handles the end of a purchase flow. */
final class BillingPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {

    private BillingManager manager;

    BillingPurchaseListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // if we were disposed of in the meantime, quit.
        if (manager.billingHelper == null) return;

        if (result.isFailure()) {
            manager.showError("Error purchasing: " + result);
            manager.onPurchaseCancelled();
            return;
        }
        BillingManager.verifyPurchase(purchase);

        // aggiorno la mappa con gli acquisti
        for (String sku : BillingManager.ownedSkus.keySet()) {
            // A purchased sku missing from ownedSkus' keys matches no entry, so no flag changes
            // and no alert appears.
            if (purchase.getSku().equals(sku)) {
                BillingManager.ownedSkus.put(sku, true);
                PurchaseState.load();
                DialogUtils.showAlert(manager.activity, manager.activity.getString(R.string.grazie_per_avere_acquistato));
            }
        }
    }
}
