/*
 * On each page change, selects the action bar navigation item at the same position, keeping tabs
 * and pager in step, then shows the first-run hint.
 */
package com.wellalia.fragments.brani;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

final class SongsPageListener extends ViewPager.SimpleOnPageChangeListener {
	private SongsActivity activity;
	private ActionBar actionBar;
	
	SongsPageListener(SongsActivity activity, ActionBar actionBar) {
		this.activity = activity;
		this.actionBar = actionBar;
	}
	
	@Override
	public final void onPageSelected(int position) {
		
		actionBar.setSelectedNavigationItem(position);
		activity.showFirstRunHint();
		
	}
};
