/*
 * Abstract base for song list fragments: subclasses must reload their content in refresh() and
 * decide through accepts() whether a given Brano belongs in their list.
 */
package com.wellalia.fragments.brani;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellalia.levels.Brano;

public abstract class MyListFragment extends Fragment{
	
	
	protected BranoSelectionListener listener;
	
	public abstract void refresh();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public abstract boolean accepts(Brano brano);
}
