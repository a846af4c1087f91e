package com.wellalia.fragments.recordings;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/**
 * Listener per la selezione delle pagine nelle registrazioni.
 * 
 * @see ViewPager.SimpleOnPageChangeListener
 * 
 */
final class RecordingsPageListener extends ViewPager.SimpleOnPageChangeListener {

	/**
	 * action bar in testa all'attività.
	 */
	private ActionBar actionBar;

	/**
	 * Crea un onpagechangelistener per le registrazioni.
	 * 
	 * @param actBar
	 *            action bar sulla quale permettere la navigazione
	 */
	RecordingsPageListener(final ActionBar actBar) {
		super();
		actionBar = actBar;
	}

	/**
	 * {@inheritDoc} Notifica alla action bar la nuova visibilita' tab.
	 */
	@Override
	public final void onPageSelected(final int position) {
		// Keeps the action bar tab in step with a swipe. Page positions must match navigation item
		// indexes one to one.
		actionBar.setSelectedNavigationItem(position);
	}

}
