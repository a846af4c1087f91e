/*
 * Manages in-app purchases through an IabHelper. The constructor registers the known skus as not
 * owned and starts asynchronous setup. BillingSetupListener then queries the inventory,
 * BillingInventoryListener refreshes ownership and calls onInventoryReady, and
 * BillingPurchaseListener marks skus bought through launchPurchase. ownedSkus and the sku display
 * tables are static, so every instance shares them, and each new manager resets ownership to false
 * until its own inventory query completes. The hosting activity must forward handleActivityResult
 * so the helper can finish a purchase flow. After disposeHelper the listeners find the null helper
 * and stop before using it.
 */
package com.wellalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.Purchase;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.HelpListView;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.pro.PurchaseState;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingManager {
    /**
     * Package-private so the listener classes can check it. It becomes null after disposeHelper,
     * which is the signal those listeners test.
     */
    IabHelper billingHelper;

    /**
     * Maps each sku to a string resource id. This map and the two below are filled only by
     * initSkuTables.
     */
    private static HashMap<String, Integer> skuButtonTexts;
    private static HashMap<String, Integer> skuIcons;
    private static HashMap<String, Integer> skuTitles;

    private static final String TAG = BillingManager.class.getSimpleName();
    /**
     * Shared by all instances. The keys are fixed by the constructor and the values are
     * overwritten by the inventory and purchase listeners.
     */
    static HashMap<String, Boolean> ownedSkus;
    Activity activity;
    private BillingCallbacks callbacks;
    HelperDialog helpListView;
    /**
     * Rebuilt on each buildSkuListView call, one entry per dialog row, with the header row at
     * index 0.
     */
    private static ArrayList<Boolean> skuAvailability;
    /**
     * Built at field initialisation with this manager. BillingSetupListener hands it to
     * queryInventoryAsync.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new BillingInventoryListener(this);

    private IabHelper.OnIabPurchaseFinishedListener purchaseListener =
            new BillingPurchaseListener(this);

    /**
     * Returns null when no manager has been constructed yet or when the sku is not a key of
     * ownedSkus. Otherwise it returns the current flag.
     */
    public static Boolean isSkuOwned(String productId) {
        Boolean result = null;
        if (ownedSkus != null && ownedSkus.containsKey(productId)) {
            result = ownedSkus.get(productId);
        }
        return result;
    }

    /**
     * initialize the listener
     * @param callbacks if you want feedback about the billing processing
     */
    public BillingManager(Activity activity, BillingCallbacks callbacks) {
        this.activity = activity;
        // Without callbacks the field stays null, and every later use of it is guarded.
        if (callbacks != null) this.callbacks = callbacks;

        // all the skus available
        ownedSkus = new HashMap<>();
        // Replacing the static map drops any ownership learned by earlier instances. These five
        // keys are the only skus the inventory and purchase listeners update.
        ownedSkus.put("salvataggio_audio", false);
        ownedSkus.put("sku_festival_more_than3", false);
        ownedSkus.put("sku_view_melody", false);
        ownedSkus.put("sku_unlock_features", false);
        ownedSkus.put("sku_unlock_features_special", false);

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Create the helper, passing it our context and the public key to verify signatures with
        billingHelper = new IabHelper(this.activity, base64EncodedPublicKey);

        if (billingHelper != null) {
            billingHelper.enableDebugLogging(false);
            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            billingHelper.startSetup(new BillingSetupListener(this));
        }
    }


    static boolean verifyPurchase(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        return true;
    }



    /**
     * Called by the inventory listener after ownedSkus has been updated, so onBillingReady
     * observes current isSkuOwned values.
     */
    protected final void onInventoryReady() {
        if (callbacks != null) callbacks.onBillingReady();
    }

    public final void launchPurchase(String skuId) {
        // skuId must be a key of ownedSkus; otherwise unboxing the null lookup throws
        // NullPointerException.
        if (ownedSkus.get(skuId)) {
            showError("No need! Hai gia acquistato questa funzione!");
            return;
        }

        String payload = "";
        // launch the purchase UI flow.
        // We will be notified of completion via purchaseListener
        if (callbacks != null) {
        }

        // Request code for this flow. The helper compares it with the code seen in
        // handleActivityResult to claim the result.
        int rc = 1000012;
        // Completion arrives asynchronously at purchaseListener, not at the return of this call.
        billingHelper.launchPurchaseFlow(activity, skuId, rc,
                purchaseListener, payload);
    }

    protected final void onPurchaseFailed() {
        if (callbacks != null) {
        }
    }

    protected final void onPurchaseCancelled() {
        if (callbacks != null) {
        }
    }



    // ///////////////////////
    //     Utility functions
    // ///////////////////////

    final void showError(String s) {
        DialogUtils.showAlert(activity, "Error: " + s);
    }

    /**
     * The helper returns true when the result belonged to its purchase flow. Only other results
     * reach the callbacks, and none reach them once the helper is disposed.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // pass on the activity result to the helper for handling
        if (billingHelper != null) {
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app billing...
                if (callbacks != null) callbacks.onBillingActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * We're being destroyed. It's important to dispose of the helper here!
     */
    public final void disposeHelper() {
        // Clearing the field after dispose makes late setup, inventory or purchase events return
        // without touching the helper.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Rebuilds the static tables from PurchaseState.hasAnyPro at call time. The dialogs therefore
     * reflect the purchase state only as of the last call.
     */
    public static void initSkuTables() {
        skuTitles = new HashMap<>();
        skuIcons = new HashMap<>();
        skuButtonTexts = new HashMap<>();

        // the offered sku depends on the purchase state
        if (PurchaseState.hasAnyPro()) {
            skuTitles.put("sku_unlock_features_special", R.string.sku_unlock_features_special);
            skuIcons.put("sku_unlock_features_special", R.drawable.info);
            skuButtonTexts.put("sku_unlock_features_special", R.string.sku_unlock_features_special_btn);
        } else {
            skuTitles.put("sku_unlock_features", R.string.sku_unlock_features_special);
            skuIcons.put("sku_unlock_features", R.drawable.info);
            skuButtonTexts.put("sku_unlock_features", R.string.sku_unlock_features_special_btn);
        }
    }


    /**
     * shows the available sku as a dialog with choices to make purchases
     */
    public final void showPurchaseOptions() {
        // Unlike showSkuListDialog, this does not initialise the tables, so initSkuTables must
        // have run first. Row order follows HashMap iteration order, not insertion order.
        ArrayList<String> skus = new ArrayList<>();
        for (HashMap.Entry<String, Integer> skuTitle : skuTitles.entrySet()) {
            skus.add(skuTitle.getKey());
        }

        final HelpListView content = this.buildSkuListView(skus, false, activity);
        // Kept so SkuClickListener can dismiss this dialog before starting a purchase.
        helpListView = DialogUtils.createHelpDialog(activity, content, true);
    }

    private HelpListView buildSkuListView(ArrayList<String> skus, boolean showHeader, Context ctx) {

        // The four arrays are parallel and indexed by row, with row 0 as the header and
        // availability true. Example: one sku gives arrays of length 2 and two availability
        // entries.
        skuAvailability = new ArrayList<>();
        skuAvailability.add(true);

        int[] titles = new int[skus.size() + 1];
        int[] icona = new int[skus.size() + 1];
        int[] buttons = new int[skus.size() + 1];
        View.OnClickListener[] handler = new View.OnClickListener[skus.size() + 1];
        if (showHeader) {
            titles[0] = R.string.header_billing;
            icona[0] = R.drawable.null_image;
            buttons[0] = -1;
            handler[0] = null;
        } else {
            titles[0] = R.string.header_billing_default;
            icona[0] = R.drawable.null_image;
            buttons[0] = -1;
            handler[0] = null;
        }

        int i = 1;
        for (String sku : skus) {
            titles[i] = skuTitles.get(sku);
            icona[i] = skuIcons.get(sku);
            buttons[i] = skuButtonTexts.get(sku);
            handler[i] = new SkuClickListener(this, sku);
            // A row is available only when PurchaseState does not already record the sku as
            // bought.
            skuAvailability.add(!PurchaseState.readSku(sku));
            i++;
        }

        final HelpListView content = DialogUtils.buildHelpListView(ctx, titles, icona,
                buttons, handler, false, skuAvailability);
        return content;
    }

    /**
     * shows a popup for purchase with the skus available
     */
    public final void showSkuListDialog(Context ctx) {
        ArrayList<String> skus = new ArrayList<>();
        // Lazily builds the tables on first use, so this entry point needs no earlier
        // initSkuTables call.
        if (skuTitles == null) initSkuTables();

        for (HashMap.Entry<String, Integer> skuTitle : skuTitles.entrySet()) {
            skus.add(skuTitle.getKey());
        }
        final HelpListView content = this.buildSkuListView(skus, true, ctx);
        helpListView = DialogUtils.createHelpDialog(ctx, content, true);
    }

}
