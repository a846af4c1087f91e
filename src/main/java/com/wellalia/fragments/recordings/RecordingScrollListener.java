/*
 * Reports every scroll-state change of the fragment's list, whether it starts, flings or stops, to
 * the fragment's callbacks as onRecordingsReset; onScroll ignores scroll positions. When the
 * callbacks are RecordingsActivity, that call destroys its banner manager.
 */
package com.wellalia.fragments.recordings;

import android.widget.AbsListView;

final class RecordingScrollListener  implements AbsListView.OnScrollListener {
	
	private RecordingExpListFragment fragment;
	
	RecordingScrollListener(RecordingExpListFragment fragment) {
	this.fragment = fragment;
	}

	 
        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
        	fragment.callbacks.onRecordingsReset();
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }
