/*
 * Checks billing gates under Robolectric, with PurchaseState's static checks read after each step.
 * own() builds a BillingManager on the start screen and feeds its inventory listener an inventory
 * holding the given SKUs. The assertions show that the gates follow the latest inventory alone:
 * owning one SKU after another leaves only the last one's gate open. Purchases made through the
 * menu end in the store's error alert. rowButton and rowText read rows of the latest help-style
 * dialog by computed id.
 */
package com.wellalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.utils.IabResult;
import com.android.vending.billing.utils.Inventory;
import com.android.vending.billing.utils.Purchase;
import com.wellalia.App;
import com.wellalia.activities.StartWithFBActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.pro.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start screen sets billing up; the stand-in store answers unpaid, so the gates stay shut
 * and the purchase list says so. Only test code hands the app an inventory holding purchases.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/** Test code plays the store: an inventory holding the given SKUs reaches the app's listener. */
	private static void own(StartWithFBActivity start, String... skus) {
		BillingManager manager = new BillingManager(start, start);
		// Runs whatever building the manager queued on the main looper before the inventory is
		// delivered.
		ShadowLooper.idleMainLooper();
		Purchase[] bought = new Purchase[skus.length];
		// Each purchase holds just its SKU, with an empty second argument.
		for (int i = 0; i < skus.length; i++) bought[i] = new Purchase(skus[i], "");
		// An OK result with this inventory replaces what the gates read, so own(start) with no
		// SKUs clears every gate.
		manager.inventoryListener.onQueryInventoryFinished(new IabResult(IabResult.OK, "test"), new Inventory(bought));
	}

	/** The button of row `row` of the latest help-style dialog (rows have ids 88888880 + row). */
	private static Button rowButton(int row) {
		return (Button) ShadowDialog.getLatestDialog().findViewById(88888880 + row).findViewById(R.id.ButtonHelp);
	}

	private static String rowText(int row) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(88888880 + row)
				.findViewById(R.id.textTitleHelp)).getText().toString();
	}

	@Test
	public void unlockFeaturesFromOtherFunctionsEndsUnpaid() {
		StartWithFBActivity start = App.launch();
		// A fresh launch starts with no features, so the gates are shut before any purchase.
		assertFalse(PurchaseState.hasAllFeatures());
		start.findViewById(R.id.ButtonAltroMenu).performClick();
		rowButton(4).performClick(); // 4: unlock features
		// The unlock list opens with the billing header in row 0 and the special unlock SKU in row
		// 1.
		assertEquals(start.getString(R.string.header_billing), rowText(0));
		assertEquals(start.getString(R.string.sku_unlock_features_special), rowText(1));
		assertTrue(rowButton(1).isEnabled());
		rowButton(1).performClick();
		// The purchase's failure reaches the alert only once the main looper has run.
		ShadowLooper.idleMainLooper();
		assertEquals("Error: Error purchasing: IabResult: No store: purchase not made. (response 1)",
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The failed purchase leaves the SKU unowned and the three gates shut.
		assertFalse(BillingManager.isSkuOwned("sku_unlock_features"));
		assertFalse(PurchaseState.hasAllFeatures() || PurchaseState.canUseFestival() || PurchaseState.canViewMelody());
	}

	@Test
	public void eachSkuUnlocksItsOwnGate() {
		StartWithFBActivity start = App.launch();
		// sku_festival_more_than3 alone opens just the festival gate.
		own(start, "sku_festival_more_than3");
		assertTrue(PurchaseState.canUseFestival());
		assertFalse(PurchaseState.canViewMelody() || PurchaseState.hasAllFeatures());
		own(start, "sku_view_melody");
		assertTrue(PurchaseState.canViewMelody());
		assertFalse(PurchaseState.canUseFestival() || PurchaseState.hasAllFeatures());
		// salvataggio_audio alone counts as some pro purchase but opens none of the three gates.
		own(start, "salvataggio_audio");
		assertTrue(PurchaseState.hasAnyPro());
		assertFalse(PurchaseState.canViewMelody() || PurchaseState.canUseFestival() || PurchaseState.hasAllFeatures());
		// After this pair, hasAllFeatures and canUseFestival both pass although the festival SKU
		// is not among them.
		own(start, "salvataggio_audio", "sku_view_melody"); // any two of the three: everything
		assertTrue(PurchaseState.hasAllFeatures() && PurchaseState.canUseFestival());
		own(start, "sku_unlock_features");
		assertTrue(PurchaseState.hasAllFeatures() && PurchaseState.canUseFestival() && PurchaseState.canViewMelody());
		// The special unlock SKU opens all three gates, as sku_unlock_features does.
		own(start, "sku_unlock_features_special");
		assertTrue(PurchaseState.hasAllFeatures() && PurchaseState.canUseFestival() && PurchaseState.canViewMelody());
		own(start);
		assertFalse(PurchaseState.hasAnyPro() || PurchaseState.hasAllFeatures());
	}

	/** Unpaid, a fourth participant brings the purchase list (ContestSetupTest); the festival SKU opens the way. */
	@Test
	public void theFestivalPurchaseLetsMoreThanThreeParticipantsRace() {
		StartWithFBActivity start = App.launch();
		own(start, "sku_festival_more_than3");
		start.findViewById(R.id.ButtonSfida).performClick();
		Dialog participants = ShadowDialog.getLatestDialog();
		EditText name = (EditText) participants.findViewById(R.id.editTextAltroSfidante);
		// Four names are added, one more than the unpaid limit the class comment points to.
		for (String performer : new String[] { "Anna", "Bruno", "Carla", "Dario" }) {
			name.setText(performer);
			participants.findViewById(R.id.ButtonAltroPartecipante).performClick();
		}
		participants.findViewById(R.id.ButtonFiniscePartecipante).performClick();
		// With the festival SKU owned, finishing closes the participants dialog and shows the race
		// setup's OK button instead of the purchase list.
		assertFalse(participants.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOkConfigGara).isShown());
	}
}
