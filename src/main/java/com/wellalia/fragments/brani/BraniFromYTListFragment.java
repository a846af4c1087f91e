/*
 * Fragment for the "from youtube" tab. It sets tabKey before delegating to
 * BraniListFragment.onCreate, which looks that key up as a package name through PackageRegistry.
 * Views and callbacks come from the base class; this class only logs the loaded list size, or
 * null.
 */
package com.wellalia.fragments.brani;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BraniFromYTListFragment extends BraniListFragment {

    private static final String TAG = BraniFromYTListFragment.class.getSimpleName();



    public BraniFromYTListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tabKey = "from youtube";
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
