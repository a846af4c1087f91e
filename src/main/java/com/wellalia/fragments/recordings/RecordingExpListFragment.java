/*
 * Shows one category of recordings in a list, chosen by the int argument "tipo_di_recordings": 1
 * for recent, 2 for saved, and 3 or 4 by type. Any other value, a missing bundle or an offline
 * loader leaves the list null and shows the empty view. The loader is handed to the adapter and
 * stays open until onDestroy. The attached activity must implement RecordingSelectionListener, and
 * after detach a no-op listener takes its place. In a two-pane layout it sets
 * RecordingsActivity.showFragments, which RecordingListActivity reads to decide where details
 * open.
 */
package com.wellalia.fragments.recordings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellalia.auditionjury.R;

import java.util.ArrayList;

public class RecordingExpListFragment extends Fragment {
	static final String TAG = RecordingExpListFragment.class.getSimpleName();
	ArrayList<Recording> recordings;
	private ListView listView;
	private int listType;
	/**
	 * Never null: it starts as the shared no-op listener and returns to it in onDetach, so calls
	 * after detach reach no activity.
	 */
	RecordingSelectionListener callbacks = defaultCallbacks;
	private static RecordingSelectionListener defaultCallbacks = new NoOpRecordingListener();
	private RecordingsLoader dbHelper;
	private int activatedPosition = ListView.INVALID_POSITION;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 means no type when there are no arguments; a bundle without the key yields 0, which
		// also loads nothing.
		listType = -1;
		Bundle args = getArguments();
		if (args != null) {
			listType = args.getInt("tipo_di_recordings");
		}
		dbHelper = new RecordingsLoader(getActivity());
		if (!dbHelper.isOffline()) {
			if (listType == 1)
				recordings = dbHelper.getRecentRecordings();
			else if (listType == 2)
				recordings = dbHelper.getSavedRecordings();
			else if (listType == 3
					|| listType == 4) {
				recordings = dbHelper.getRecordingsByType(listType);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.generic_listview_switch,
				container, false);
		listView = (ListView) rootView.findViewById(R.id.recList);
		if (listView != null) {
			// se sono in two panel l'activity deve aver dichiarato il
			// fragment dettagli
			// e provvedo allo scroll e all'evidenziazione veloce dalla lista
			if (recordings != null && !recordings.isEmpty()) {
				listView.setLongClickable(true);
				listView.setAdapter(new RecordingAdapter(getActivity().getBaseContext(), recordings, listType, dbHelper));
				listView.setOnItemClickListener(new RecordingItemClickListener(this));
				View recording_detail_container = rootView
						.findViewById(R.id.recording_detail_container);
				if (recording_detail_container != null) {
					// si sono in two panel mode
					RecordingsActivity.showFragments = true;
					// Gives each list type's detail container its own id, for example 1000002 for
					// type 2, so containers in several list fragments do not share one.
					recording_detail_container.setId(1000000 + listType);
				}
				try {
					listView.setOnScrollListener(new RecordingScrollListener(this));
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				} catch (NullPointerException e) {

				}
			}
		}
		updateEmptyView(rootView, recordings);
		return rootView;
	}
	
	/**
	 * Static and null-tolerant so any root view can be passed; a null or empty list shows the
	 * empty_result view, otherwise it is hidden.
	 */
	public static void updateEmptyView(View rootView, ArrayList recordings) {
		if (rootView != null) {
			View emptyView = (View) rootView.findViewById(R.id.empty_result);
			if (emptyView != null) {
				if (recordings == null || recordings.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState
						.containsKey("activated_position")) {
			int pos = savedInstanceState
					.getInt("activated_position");
			// A saved INVALID_POSITION clears the check on the current position instead of
			// checking a row.
			if (pos == ListView.INVALID_POSITION) {
				listView.setItemChecked(activatedPosition, false);
			} else {
				listView.setItemChecked(pos, true);
			}
			activatedPosition = pos;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof RecordingSelectionListener)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		callbacks = (RecordingSelectionListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = defaultCallbacks;
	}

	@Override
	public void onDestroy() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved for INVALID_POSITION, so onViewCreated then leaves the selection as it
		// is.
		if (activatedPosition != ListView.INVALID_POSITION) {
			outState.putInt("activated_position",
					activatedPosition);
		}
	}
	
	/**
	 * Removes the item from the adapter. Database rows and audio files are not touched here; the
	 * deleter already removed the ones the user chose.
	 */
	public final void removeRecording(Recording blockedRecording) {
		// Each guard makes this a no-op before the view exists or when the list was empty and no
		// adapter was set.
		if (listView != null) {
			if (listView.getAdapter() != null) {
				if (blockedRecording != null) {
					((RecordingAdapter)listView.getAdapter()).removeRecording(blockedRecording);
				}
			}
		}
	}
	
	public final void refreshList() {
		if (listView != null) {
			if (listView.getAdapter() != null) {
				((RecordingAdapter)listView.getAdapter()).notifyDataSetChanged();
			}
		}
	}
}
