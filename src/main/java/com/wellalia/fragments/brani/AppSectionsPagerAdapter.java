/*
 * Supplies the song-list pages to a ViewPager from the static fragment list that SongsActivity
 * fills in onCreate, so that list must exist before the adapter is queried. The page count follows
 * the list's size, and titles come from string resources looked up through
 * SongsActivity.getInstance().
 */
package com.wellalia.fragments.brani;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.wellalia.auditionjury.R;

public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

	public AppSectionsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment;
		// A valid index also stores its position in the fragment's arguments under
		// "last_tab_selected". Any out-of-range index falls back to the first fragment and stores
		// nothing.
		if (i <= SongsActivity.fragments.size() - 1 && i >= 0) {
			fragment = SongsActivity.fragments.get(i);
			fragment.getArguments().putInt("last_tab_selected", i);
		} else {
			fragment = SongsActivity.fragments.get(0);
		}
		return fragment;
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	@Override
	public int getCount() {
		return SongsActivity.fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions 0 to 4 map to cases 1 to 5; any other position gets an empty title.
		int tipoTab = position + 1;
		String pageTitle = "";
		switch (tipoTab) {
			case 1 :
				pageTitle = SongsActivity.getInstance().getString(R.string.preferiti);
				break;
			case 2 :
				pageTitle = SongsActivity.getInstance().getString(R.string.more_choiced);
				break;
			case 3 :
				pageTitle = SongsActivity.getInstance().getString(R.string.youtube);
				break;
			case 4 :
				pageTitle = SongsActivity.getInstance().getString(R.string.file_or_mg);
				break;
			case 5 :
				pageTitle = SongsActivity.getInstance().getString(R.string.from_scan);
				break;
		}
		return pageTitle;
	}
}
