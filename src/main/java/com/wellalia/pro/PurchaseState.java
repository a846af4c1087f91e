/*
 * Caches in static flags which purchases the billing layer reports as owned, then answers feature
 * checks from those flags; load must run first, or every check sees false. Full access comes from
 * any two of the three single purchases or from either unlock bundle. Two 30-use trials count down
 * from stored counters.
 */
package com.wellalia.pro;

import android.content.Context;

import com.wellalia.database.CounterManager;
import com.wellalia.utils.BillingManager;

public final class PurchaseState {
    private static boolean audioSaveUnlocked = false;
    private static boolean festivalUnlocked = false;
    private static boolean melodyUnlocked = false;
    private static boolean featuresUnlocked = false;
    private static boolean specialUnlocked = false;

    public static Boolean readSku(String sku) {
        return BillingManager.isSkuOwned(sku);
    }

    public static void load() {
        // A null or false result leaves the flag false.
        festivalUnlocked = BillingManager.isSkuOwned("sku_festival_more_than3") == Boolean.TRUE;
        audioSaveUnlocked = BillingManager.isSkuOwned("salvataggio_audio") == Boolean.TRUE;
        melodyUnlocked = BillingManager.isSkuOwned("sku_view_melody") == Boolean.TRUE;
        hasTwoOfThree();
        featuresUnlocked = BillingManager.isSkuOwned("sku_unlock_features") == Boolean.TRUE;
        specialUnlocked = BillingManager.isSkuOwned("sku_unlock_features_special") == Boolean.TRUE;
    }

    public static boolean hasAnyPro() {
        return (audioSaveUnlocked || festivalUnlocked) || melodyUnlocked;
    }

    private static boolean hasTwoOfThree() {
        // True when at least two of the three are owned, for example audio save plus melody.
        return ((audioSaveUnlocked && festivalUnlocked) || (audioSaveUnlocked && melodyUnlocked)) || (festivalUnlocked && melodyUnlocked);
    }

    public static boolean canViewMelody() {
        return melodyUnlocked || hasAllFeatures();
    }

    public static boolean canUseFestival() {
        return festivalUnlocked || hasAllFeatures();
    }

    public static boolean hasAllFeatures() {
        return hasTwoOfThree() || featuresUnlocked || specialUnlocked;
    }

    /**
     * Returns 30 minus the stored count. After 30 uses this gives 0, which isFirstTrialOver still
     * treats as not over; 31 uses give -1.
     */
    public static int getRemainingFirstTrial(Context ctx) {
        return 30 - new CounterManager(ctx).getMelodyCount();
    }

    public static int getRemainingSecondTrial(Context ctx) {
        return 30 - new CounterManager(ctx).getMelodyRtCount();
    }

    public static boolean isFirstTrialOver(Context ctx) {
        return getRemainingFirstTrial(ctx) < 0;
    }

    public static boolean isSecondTrialOver(Context ctx) {
        return getRemainingSecondTrial(ctx) < 0;
    }
}
