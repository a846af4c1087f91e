/*
 * Keeps the action bar tab in step with swipes: when a pager page is selected it selects the tab
 * at the same index and asks the activity for its one-time tutorial.
 */
package com.wellalia.fragments.festivals;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

final class FestivalPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    private FestivalsActivity activity;
    private ActionBar actionBar;

    FestivalPageChangeListener(FestivalsActivity activity, ActionBar actionBar)
    {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public final void onPageSelected(int position) {
        // When swiping between different sections, select the corresponding tab.
        actionBar.setSelectedNavigationItem(position);
        activity.showTutorial();
    }
}
