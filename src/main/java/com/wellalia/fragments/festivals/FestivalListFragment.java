/*
 * Lists either active or past festivals, chosen by the "tipo_di_festival" argument: 1 means
 * active, 2 means past, and any other value gives no list. Data is fetched once in onCreate
 * through a FestivalLoader, unless it is offline. onCreateView then shows the data with a
 * FestivalListAdapter and listener objects that receive this fragment. The host must implement
 * both FestivalSelectionListener and FestivalActionListener. Import and resume are forwarded to
 * the host, while removal from the list goes through showFestival. The loader stays open for the
 * adapter and is closed in onDestroy.
 */
package com.wellalia.fragments.festivals;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellalia.auditionjury.R;
import com.wellalia.fragments.recordings.RecordingExpListFragment;
import com.google.android.gms.games.appcontent.CompetitionRow;

import java.util.ArrayList;

public class FestivalListFragment extends Fragment implements FestivalActionListener {

	/**
	 * Static, so it is shared by every instance. onViewCreated sets it to true when the detail
	 * container is present, and this class never sets it back to false.
	 */
	public static boolean twoPane = false;
	
	
	private int festivalType;
	/**
	 * Log tag
	 */
	static final String TAG = FestivalListFragment.class.getSimpleName();
	
	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";


	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	FestivalSelectionListener mCallbacks = DEFAULT_CALLBACKS;

	/**
	 * The current activated item position.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;

	private ListView mListView;





	private FestivalLoader festivalLoader;

	ArrayList<Festival> books;

	/**
	 * A no-op listener that mCallbacks holds before attach and after detach, so it is never null.
	 */
	private static FestivalSelectionListener DEFAULT_CALLBACKS = new NoOpFestivalSelectionListener();
	

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public FestivalListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts at -1 for when there are no arguments. getInt returns 0 for a missing key; in
		// both cases neither branch loads, and books stays null.
		festivalType=-1;
		Bundle arguments = this.getArguments();
		if(arguments!=null){
			festivalType = arguments.getInt("tipo_di_festival");
		}
		
		final String printmessage="activity class: "+getActivity().getBaseContext().getClass().getSimpleName() +" tipo: "+this.festivalType;
		
		festivalLoader = (FestivalLoader) new FestivalLoader(this.getActivity());
		//LOAD OF DATA IS ONCE HERE
		if(!festivalLoader.isOffline()){
		if(festivalType==1){
			books = festivalLoader.getActiveFestivals();
		}else if(festivalType ==2){
			books = festivalLoader.getPastFestivals();
		}
		
		boolean booksNull = books==null;

		String message = "listaRegistrazioni null ? "+booksNull;
	}//end if isOFfline check
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.generic_listview_switch,
				container, false);
		mListView = ((ListView) rootView.findViewById(R.id.recList));

		if (mListView != null) {
			// The adapter and listeners are set only for a non-empty list. Without an adapter,
			// showFestival and refreshList do nothing.
			if (books != null && !books.isEmpty()) {
				mListView.setLongClickable(true);
				mListView.setAdapter(new FestivalListAdapter(
						getActivity().getBaseContext(), books,festivalLoader));
				mListView
						.setOnItemClickListener(new FestivalItemClickListener(this));
				mListView.setOnItemLongClickListener(new FestivalItemLongClickListener(this));
				
				// Gives the detail container the id 1000000 plus the type, for example 1000001 for
				// active and 1000002 for past, so the two lists' containers get different ids. It
				// also sets the static FestivalsActivity.deletionPending flag.
				View detailsFrame = rootView.findViewById(R.id.recording_detail_container);
				if(detailsFrame != null){
					
					FestivalsActivity.deletionPending=true;
					detailsFrame.setId(1000000+festivalType);
					
				}
				
				// A NullPointerException here is caught and ignored, which can leave the scroll
				// listener or the single-choice mode unset.
				try {
					mListView.setOnScrollListener(new FestivalListScrollListener(this));
					mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				} catch (java.lang.NullPointerException e) {
				}

			}

		}
		
		// Receives books even when it is null or empty, so the empty view is updated in every
		// case.
		RecordingExpListFragment.updateEmptyView(rootView,books);

		return rootView;
	}

	/**
	 * Two-pane mode is detected from whether this fragment's own layout contains the detail
	 * container.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		// caso in cui ho lista e dettaglio insieme nello stesso activity
		if(view.findViewById(R.id.recording_detail_container)!=null)
			twoPane=true;

		// Restores the checked row. A saved INVALID_POSITION unchecks the previously active row
		// instead.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			int position = savedInstanceState.getInt(STATE_ACTIVATED_POSITION);
			if(position ==ListView.INVALID_POSITION)
				//lo deseleziono
				mListView.setItemChecked(mActivatedPosition, false);
			else
				//altrimenti lo selezione
				mListView.setItemChecked(position, true);
			mActivatedPosition = position;
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof FestivalSelectionListener)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		// Both interfaces are required, but only the selection listener is stored. The action
		// methods cast that same object to FestivalActionListener.
		if(!(activity instanceof FestivalActionListener)){
			throw new IllegalStateException(
					"Activity must implement fragment's detailcallbacks.");
			
		}
		mCallbacks = (FestivalSelectionListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = DEFAULT_CALLBACKS;
	}
	
	/**
	 * Closes the loader that the adapter was also given, so the list must not be used after
	 * destruction.
	 */
	@Override
	public void onDestroy() {
		if (festivalLoader != null) {
			festivalLoader.close();
			
		}
		super.onDestroy();

	}

	/**
	 * Saves the position only when a row is active, so a restore without the key leaves the
	 * default.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Removes the given festival from the adapter's list. It does nothing when the list view, the
	 * adapter or the festival is null.
	 */
	public final void showFestival(Festival festival) {
				if(mListView!=null){
					if(mListView.getAdapter()!=null){
						if(festival!=null)
							((FestivalListAdapter) mListView.getAdapter()).removeFestival(festival);
						else{
							
						}
					}else{

					}
				}else{

			
				}
		}
	
	

	/**
	 * Forwards to the host by casting mCallbacks, relying on the check made in onAttach.
	 */
	@Override
	public final void onFestivalImported(Festival currentFestival,CompetitionRow game) {
		
		((FestivalActionListener)this.mCallbacks).onFestivalImported(currentFestival,game);
	}

	@Override
	public final void onFestivalResumed(Festival currentFestival) {
		//riprende festival
		
		((FestivalActionListener)this.mCallbacks).onFestivalResumed(currentFestival);
	}

	/**
	 * Tells the adapter to redraw after its data changed elsewhere. It does nothing when the list
	 * has no adapter.
	 */
	public final void refreshList(){
		
		if(this.mListView!=null){
			if(this.mListView.getAdapter()!=null){
			((FestivalListAdapter) mListView.getAdapter()).notifyDataSetChanged();
			}else{
			}
		}else{

		}
	}

	/**
	 * Does nothing here; a deleted festival leaves the list only through showFestival.
	 */
	@Override
	public final void onFestivalDeleted(Festival currentFestival, boolean[] results) {
		
	}
	
}
