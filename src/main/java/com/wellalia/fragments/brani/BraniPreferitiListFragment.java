/*
 * Fragment for the favorites tab, which sets its key and then lets BraniListFragment load the
 * list, build the adapter and wire the views. The only behavior it adds to the base class is
 * logging the size of the loaded list after super.onCreate returns.
 */
package com.wellalia.fragments.brani;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BraniPreferitiListFragment extends BraniListFragment {

    private static final String TAG = BraniPreferitiListFragment.class.getSimpleName();



    public BraniPreferitiListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate: this key makes BraniListFragment load the favorites with
        // tabId -77.
        tabKey = "Preferiti";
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
