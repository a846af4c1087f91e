/*
 * Forwards every scroll-state change of the expandable list to the fragment's listener as
 * onListScrolled; individual scroll events are ignored.
 */
package com.wellalia.fragments.brani;

import android.widget.AbsListView;

final class ExpScrollListener implements AbsListView.OnScrollListener {
	private BraniExpListFragment fragment;
	ExpScrollListener(BraniExpListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onScroll(AbsListView view, int first, int visible, int total) {
		
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.listener.onListScrolled();
		
	}
}
