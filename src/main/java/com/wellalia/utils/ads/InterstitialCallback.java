/*
 * Lets AdManager tell its owner that an interstitial ad was closed.
 */
package com.wellalia.utils.ads;

public interface InterstitialCallback {
	public void onAdClosed();
}
