/*
 * Loads one tab's branos in onCreate, wraps them in a SongsListAdapter and shows them in a plain
 * ListView built in onCreateView, with item-click and scroll listeners attached. The static
 * helpers let other classes in this package report a choice to the listener together with tabId,
 * or forward the detail fragment registered under tabType + 10000. accepts removes a matching
 * brano from the list. Playback start and stop refresh the adapter, and playback completion
 * reloads the list and sets a new adapter.
 */
package com.wellalia.fragments.brani;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.SongManagementAdapter;
import com.wellalia.database.BranoListWithId;
import com.wellalia.database.PackageRegistry;
import com.wellalia.fragments.recordings.RecordingExpListFragment;
import com.wellalia.levels.Brano;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Flat list of Brano for one tab. Subclasses set tabKey before super.onCreate. "Preferiti" loads
 * favorites with tabId -77 (the favourites playlist's id), "Piu Cantati" loads the user's songs
 * with tabId -2, and any other key is looked up as a package, whose gara id becomes tabId.
 */
public abstract class BraniListFragment extends MyListFragment implements PlaybackListener {

    private int activatedPosition = ListView.INVALID_POSITION;
    static final String TAG = BraniListFragment.class.getSimpleName();
    protected ArrayList<Brano> branos;
    protected String tabKey;
    /**
     * Read from the arguments in onCreate; it stays -1 when there are none.
     */
    int tabType = -1;
    private SongsListAdapter adapter;
    private ListView listView;
    private static BranoSelectionListener DEFAULT_CALLBACKS = new EmptyBranoCallbacks();
    /**
     * Stays 0 until a load sets it, for instance when the package lookup finds nothing.
     */
    long tabId;


    public BraniListFragment() {
        super();
    }

    static void showDetailFragment(BraniListFragment fragment) {
        // detail container ids are the tab type offset by 10000
        Fragment detailFragment = fragment.getFragmentManager().findFragmentById(fragment.tabType + 10000);
        // When no fragment has that id, for instance because onCreateView found no detail
        // container to rename, the listener is not called.
        if (detailFragment != null) {
            fragment.listener.onFragmentSelected(detailFragment);
        }
    }

    static void selectBrano(BraniListFragment fragment, int position) {
        // position indexes branos directly. tabId tells the listener the source: -77, -2 or a
        // package id.
        fragment.listener.onBranoChosen(fragment.branos.get(position), fragment.tabId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            tabType = args.getInt("tipo_di_brano_tab");
            Log.i(TAG, "prendo tipo brano " + tabType);
        }
        loadBranoLists();
        super.onCreate(savedInstanceState);

    }

    private void loadBranoLists() {
        BranoListWithId result = null;

        // equals is called on tabKey, so a subclass that leaves it null fails here with a
        // NullPointerException.
        if (tabKey.equals("Preferiti")) {
            branos = new ArrayList<>();
            SongManagementAdapter.loadFavorites(branos, getActivity());
            tabId = -77L;
        } else if (tabKey.equals("Piu Cantati")) {
            branos = new ArrayList<>();
            SongManagementAdapter.loadUserSongs(branos,getActivity());
            tabId = -2L;
        } else {
            getActivity();
            result = PackageRegistry.findPackageByName(tabKey);
        }
        // Skipped for the two fixed keys. For any other key, a failed lookup leaves branos and
        // tabId with their previous values, which are null and 0 on the first load.
        if (result != null) {
            branos = result.getBranos();
            tabId = result.getGaraId();
        }
        // A new adapter is built on each load, even over a null list, so an attached list view
        // shows reloaded data only after setAdapter is called again.
        adapter = new SongsListAdapter(getActivity().getBaseContext(),branos);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "createview yt " + SongsActivity.dualPane);

        View view = inflater.inflate(R.layout.generic_listview_switch,  container, false);
        listView = (ListView) view.findViewById(R.id.recList);

        // A null list leaves the view without an adapter or listeners; only the empty view is
        // updated.
        if (listView != null && branos != null) {
            listView.setClickable(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new BraniListItemClickListener(this));

            // In dual-pane mode, the list view highlights the selected item.
            // Give the list view a given CHOICE_MODE_SINGLE so it does so.
            if (view != null) {
                View detailsFrame = view.findViewById(R.id.recording_detail_container);
                // Finding the detail container sets the shared dual-pane flag and gives the
                // container the id that showDetailFragment searches for; tab type 3 gives 10003.
                if (detailsFrame != null) {
                    SongsActivity.dualPane = true;
                    detailsFrame.setId(tabType + 10000);
                    Log.i(TAG, "setto id dettaglio" + (tabType + 10000));
                }

                try {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } catch (NullPointerException e) {
                }
            }


            Log.i(TAG, "createview generic twopane" + SongsActivity.dualPane);


            listView.setOnScrollListener(new BraniListScrollListener(this));
        }
        RecordingExpListFragment.updateEmptyView(view, branos);
        return view;
    }

    final void refreshAdapter() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // listView must have been set in onCreateView, since it is used here without a check.
        listView.requestFocusFromTouch();
        Log.i(TAG, "viewcreated" + "savedInstance != null" + (savedInstance != null));
        // Restore the previouslly serialized activated item position.
        if (savedInstance != null
                && savedInstance.containsKey("activated_position")) {
            int last =  savedInstance.getInt("activated_position");
            if (last == ListView.INVALID_POSITION) {
                listView.setItemChecked(activatedPosition, false);
            } else {
                listView.setItemChecked(last, true);
            }
            activatedPosition = last;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof BranoSelectionListener)) {
            throw new IllegalStateException("Activity must implement fragment's"
                    + " BranoFragmentCallbacks.");
        }
        Log.i(TAG, "setto BranoFragmentCallbacks");
        listener = (BranoSelectionListener) activity;
        activity.getIntent().putExtra("last_tab_selected", getArguments().getInt("last_tab_selected"));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        listener = DEFAULT_CALLBACKS;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @Override
    public final void refresh() {
        refreshAdapter();
    }

    /**
     * Removes the first brano whose id matches and returns true, or returns false when none
     * matches or no list is loaded; ids [4, 7, 9] with brano 7 leave [4, 9]. The adapter is not
     * notified here.
     */
    @Override
    public final boolean accepts(Brano brano) {
        if (branos != null) {
            Iterator<Brano> it = branos.iterator();
            while (it.hasNext()) {
                if (it.next().getId() == brano.getId()) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onPlaybackStopped() {
        Log.i(TAG, "list fragment notifyChanges");
        refreshAdapter();
    }

    @Override
    public final void onPlaybackStarted() {
        refreshAdapter();
    }

    @Override
    public final void onPlaybackCompleted() {
        // Reloads branos and builds a new adapter, then sets it on listView when there is one.
        loadBranoLists();
        if (listView != null && branos != null) {
            listView.setAdapter(adapter);
        }
    }

}
