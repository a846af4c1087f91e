/*
 * Forwards ad events to its AdManager: a closed ad triggers notifyAdClosed, and a load success or
 * failure sets the manager's package-private loaded flag. Opened and left-application events only
 * call the base class.
 */
package com.wellalia.utils.ads;

import com.google.android.gms.ads.AdListener;

final class AdListenerAdapter extends AdListener {
	private AdManager manager;

	AdListenerAdapter(AdManager m) {
		this.manager = m;
	}

	@Override
	public final void onAdClosed() {
		super.onAdClosed();
		manager.notifyAdClosed();
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		manager.loaded = false;
	}

	@Override
	public final void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		manager.loaded = true;
	}

	@Override
	public final void onAdOpened() {
		super.onAdOpened();
	}
}
