/*
 * Shows the user's packages as an expandable list. onCreate reads the tab type from the arguments
 * and loads the packages from PackageRegistry before super.onCreate. onCreateView then sets the
 * resulting adapter on the list and wires the child-click and scroll listeners. Each package's
 * branos and its playlist sit at the same index in two lists, which are passed together to
 * BraniExpListAdapter. Playback start and stop only refresh the adapter, while playback completion
 * reloads everything from the registry and sets the new adapter.
 */
package com.wellalia.fragments.brani;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.wellalia.auditionjury.R;
import com.wellalia.database.PackageRegistry;
import com.wellalia.database.SelectionResult;
import com.wellalia.fragments.recordings.RecordingExpListFragment;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Playlist;
import com.wellalia.utils.tooltip.HelpTooltips;

import java.util.ArrayList;

public class BraniExpListFragment extends MyListFragment implements PlaybackListener {

    static final String TAG = BraniExpListFragment.class.getSimpleName();
    /**
     * Shared by every instance; onDetach installs it as listener in place of the detached
     * activity.
     */
    private static BranoSelectionListener DEFAULT_CALLBACKS = new NoOpBranoListener();

    /**
     * Checked row kept across recreation; onSaveInstanceState writes it only when it is a real
     * position.
     */
    private int activatedPosition = ListView.INVALID_POSITION;
    BraniExpListAdapter adapter;
    private ExpandableListView expListView;
    /**
     * branoLists.get(i) holds the branos of packs.get(i); both stay null when the registry returns
     * null on the first load.
     */
    private ArrayList<ArrayList<Brano>> branoLists;
    private ArrayList<Playlist> packs;
    /**
     * Stays -1 when the fragment has no arguments, which makes the detail container id 9999.
     */
    private int tabType = -1;

    public BraniExpListFragment() {
        super();
    }

    static void activatePosition(BraniExpListFragment fragment, int position) {
        fragment.setActivatedPosition(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            tabType = args.getInt("tipo_di_brano_tab");
            Log.i(TAG, "prendo tipo brano " + tabType );
        }
        loadBranoLists();
        Log.i(TAG, "cartella: " + getString(R.string.folder_name));
        super.onCreate(savedInstanceState);

    }

    private void loadBranoLists() {


        getActivity();


        // When this returns null, branoLists and packs keep what they held before, so a reload
        // after completion leaves the old lists in place.
        ArrayList<SelectionResult> results = PackageRegistry.getUserPackages();
        Log.i(TAG, "creaListeBrani");
        if (results != null) {
            branoLists = new ArrayList<>();
            packs = new ArrayList<>();

            Log.i(TAG, "creaListeBrani resultS size: " + results.size());

            // Both lists grow by one per result in the same step, which keeps their indexes
            // aligned; three results give three playlists and three brano lists.
            for (SelectionResult result : results) {
                branoLists.add(result.getBranos());
                packs.add(result.getCompetition());
                Log.i(TAG, "creaListeBrani resultS branisize, packsize: " + branoLists.size() + ", " + packs.size());
            }
        } else {
            Log.i(TAG, "creaListeBrani result null");
        }
        // A new adapter is made on every load, so a list view that already exists shows it only
        // after setAdapter is called again, as onPlaybackCompleted does.
        if (getActivity() != null) {
            adapter = new BraniExpListAdapter(getActivity(), branoLists, packs);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "createview " + SongsActivity.dualPane);

        View view = inflater.inflate(R.layout.generic_explistview_switch,  container, false);
        expListView = (ExpandableListView) view.findViewById(R.id.recList);

        // With no lists loaded, the view is returned without an adapter or listeners, and only the
        // empty-view update below runs.
        if (expListView != null && branoLists != null) {
            expListView.setClickable(true);
            expListView.setAdapter(adapter);
            expListView.setOnChildClickListener(new ExpChildClickListener(this));

            // In dual-pane mode, the list view highlights the selected item.
            // Give the list view a given CHOICE_MODE_SINGLE so it does so.
            if (view != null) {
                View detailsFrame = view.findViewById(R.id.recording_detail_container);
                // Finding this container is what sets the shared dual-pane flag. With tab type 2
                // the container becomes id 10002, the tabType + 10000 id that
                // BraniListFragment.showDetailFragment looks up.
                if (detailsFrame != null) {
                        SongsActivity.dualPane = true;
                        // detail container ids are the tab type offset by 10000
                        detailsFrame.setId(tabType + 10000);
                        Log.i(TAG, "setto id dettaglio" + (tabType + 10000));
                }

                try {
                    expListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                } catch (NullPointerException e) {
                }
            }
            Log.i(TAG, "createview generic twopane" + SongsActivity.dualPane);


            expListView.setOnScrollListener(new ExpScrollListener(this));
        }  else {
            Log.i(TAG, "listview o listafile nulla");
        }
        RecordingExpListFragment.updateEmptyView(view, branoLists);
        return view;
    }



    @Override
    public final void refresh() {
        Log.i(TAG, "aggiornaSelection");

        // The adapter is null only when no load so far ran with an attached activity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            Log.i(TAG, "listview null");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Restore the previouslly serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("activated_position")) {
            setActivatedPosition(savedInstanceState.getInt("activated_position"));
        }

        // The tooltip is shown only when the first package has at least one brano; an empty or
        // missing first list skips it.
        if (branoLists != null) {
            if (!branoLists.isEmpty()) {
                if (branoLists.get(0) != null && !branoLists.get(0).isEmpty()) {
                    if (branoLists.get(0).get(0) instanceof Brano) {
                        if (expListView != null) {
                            try {
                                // getChildAt returns null when no row has been laid out yet, and
                                // the resulting exception is swallowed, so the tooltip is then
                                // simply not shown.
                                View v = expListView.getChildAt(0);
                                int myViewId = 286331156;
                                v.setId(myViewId);
                                HelpTooltips.showFirstElementHelp((Activity) listener, getView());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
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
        // Copies the tab index from the fragment arguments into the host activity's intent extras;
        // arguments must be set, since getArguments() is dereferenced here.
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

    /**
     * expListView must already exist, so this works only after onCreateView. INVALID_POSITION
     * unchecks the previously activated row instead of checking a new one.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            expListView.setItemChecked(activatedPosition, false);
        } else {
            expListView.setItemChecked(position, true);
        }

        activatedPosition = position;
    }

    /**
     * Accepts any brano without changing the lists, unlike BraniListFragment.accepts.
     */
    @Override
    public final boolean accepts(Brano brano) {
        return true;
    }

    @Override
    public final void onPlaybackStarted() {
        // Start and stop are handled the same way: the adapter is only told its data changed.
        onPlaybackStopped();
    }

    @Override
    public final void onPlaybackStopped() {
        Log.i(TAG, "exp list fragment notifyChanges");
        refresh();
    }

    @Override
    public final void onPlaybackCompleted() {
        // Rebuilds branoLists, packs and adapter from the registry, then sets the adapter on
        // expListView when there is one.
        loadBranoLists();
        if (expListView != null && branoLists != null) {
            expListView.setAdapter(adapter);
        }
    }
}
