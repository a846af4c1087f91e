/*
 * Loads and shows a full-screen interstitial ad only when PurchaseState reports that not all
 * features are owned. loadAd builds the ad and a request with test devices, and attaches an
 * AdListenerAdapter that updates loaded and relays closes to the InterstitialCallback. showAd
 * shows a ready ad or, if it is not ready, requests one again with the stored request.
 */
package com.wellalia.utils.ads;

import android.app.Activity;

import com.wellalia.pro.PurchaseState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdManager {

	boolean loaded = false;
	private Activity activity;
	private AdListener adListener;
	private InterstitialAd interstitial;
	private AdRequest adRequest;
	private InterstitialCallback listener;

	public AdManager(Activity a) {
		this.activity = a;
		adListener = new AdListenerAdapter(this);
	}

	public final void setListener(InterstitialCallback listener) {
		this.listener = listener;
	}

	public final void loadAd() {
		if (!PurchaseState.hasAllFeatures()) {
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			AdRequest.Builder builder = new AdRequest.Builder();

			builder.addTestDevice("TEST_DEVICE_ID_1");

			builder.addTestDevice("TEST_DEVICE_ID_2");

			builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adRequest = builder.build();

			if (adRequest != null) {
				interstitial.setAdListener(adListener);
				interstitial.loadAd(adRequest);
			}
		}
	}

	public final void notifyAdClosed() {
		if (this.listener != null) listener.onAdClosed();
	}

	public final void showAd() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else if (interstitial != null) {
			interstitial.loadAd(adRequest);
		}
	}
	
	public final boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * After reset, showAd does nothing until loadAd runs again; loaded is not cleared here, so
	 * isLoaded may still report true.
	 */
	public final void reset() {
		adRequest = null;
		interstitial = null;
	}
}
