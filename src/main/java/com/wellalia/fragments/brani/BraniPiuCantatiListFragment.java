/*
 * Fragment for the "Piu Cantati" tab. It sets tabKey before calling BraniListFragment.onCreate,
 * which then fills branos through SongManagementAdapter.loadUserSongs with tabId -2. Views and
 * callbacks come from the base class; this class only logs the list size.
 */
package com.wellalia.fragments.brani;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BraniPiuCantatiListFragment extends BraniListFragment {

    private static final String TAG = BraniPiuCantatiListFragment.class.getSimpleName();



    public BraniPiuCantatiListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tabKey = "Piu Cantati";
        super.onCreate(savedInstanceState);
        if (branos != null) {
            Log.i(TAG, "brani list: " + branos.size());
        } else {
            Log.i(TAG, "brani list:  null" );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


}
