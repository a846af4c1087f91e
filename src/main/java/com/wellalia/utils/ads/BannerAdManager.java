/*
 * Adds a banner ad to an activity when Auditions is not initialized and PurchaseState reports that
 * not all features are owned. showBanner inflates a banner layout, requests an ad with test
 * devices, and adds the layout to the activity's content at full size. resume, pause and destroy
 * forward to the banner view and do nothing when none was created.
 */
package com.wellalia.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.wellalia.auditionjury.Auditions;
import com.wellalia.auditionjury.R;
import com.wellalia.pro.PurchaseState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class BannerAdManager {
	private Activity activity;
	private AdView adView;
	private AdRequest adRequest;

	public BannerAdManager(Activity a) {
		this.activity = a;
	}
	
	public final void showBanner() {
		// Each call that passes this check inflates and adds another layout, replacing the adView
		// reference that the lifecycle calls use.
		if (!Auditions.isInitialized() && !PurchaseState.hasAllFeatures()) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);

			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.simple_banner_layout, null);

			adView = (AdView) layout.findViewById(R.id.adBanner1View);

			AdRequest.Builder builder = new AdRequest.Builder();

			builder.addTestDevice("TEST_DEVICE_ID_1");

			builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			builder.addTestDevice("TEST_DEVICE_ID_2");

			adRequest = builder.build();

			if (adRequest != null) {
				adView.loadAd(adRequest);
			}

			LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);

			if (adView != null) {
				activity.addContentView(layout, adLayoutParams);
			}
		}
	}
	
	public final void resume() {
		if (adView != null) adView.resume();
	}
	
	public final void pause() {
		if (adView != null) adView.pause();
	}
	
	public final void destroy() {
		if (adView != null) adView.destroy();
	}
}
