/*
 * Supplies the recordings pager with its pages and tab titles, all taken from RecordingsActivity's
 * static state. getItem and getCount read the shared fragments list, and getPageTitle loads
 * strings through the static activity instance. Both must be set before the pager asks for pages
 * or titles, and RecordingsActivity.onCreate sets them before it builds its tabs.
 */
package com.wellalia.fragments.recordings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellalia.auditionjury.R;

public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

    public AppSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
       return RecordingsActivity.fragments.get(i);
    }

    @Override
    public int getCount() {
        return  RecordingsActivity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	String result = "";
        // Adding 1 maps page index 0 to case 1 and index 3 to case 4, so each of the four pages
        // gets its own title string; any other position returns the empty string.
        switch (position+1) {
            case 1:
                result = RecordingsActivity.getInstance().getString(R.string.cantolibero_by_date);
                break;
            case 2:
                result = RecordingsActivity.getInstance().getString(R.string.cantolibero_by_tot);
                break;
            case 3:
                result = RecordingsActivity.getInstance().getString(R.string.auditions_by_date);
                break;
            case 4:
                result = RecordingsActivity.getInstance().getString(R.string.auditions_by_tot);
                break;
        }
        return result;
    }
}
