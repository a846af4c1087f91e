/*
 * Shows recordings in four tabbed pages, each a RecordingExpListFragment created with a list type
 * from 1 to 4. A recording's detail opens either as a fragment or as RecordingDetailActivity,
 * depending on the static showFragments flag. onCreate fills the static fragments list and the
 * static instance before it builds the pager adapter and the tabs, because AppSectionsPagerAdapter
 * reads both. Deletions come back through onRecordingDeleted or onActivityResult and remove the
 * recording from the pages. A banner manager follows the activity lifecycle until
 * onRecordingsReset destroys it.
 */
package com.wellalia.fragments.recordings;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.pro.DialogCallback;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.ads.BannerAdManager;
import com.wellalia.utils.tooltip.BaseTooltipTour;
import com.wellalia.utils.tooltip.HelpTooltips;

import java.util.ArrayList;

public class RecordingsActivity extends ActionBarActivity implements ActionBar.TabListener, SearchView.OnQueryTextListener,DialogCallback, OnRecordingDeletedListener,RecordingSelectionListener {

	private AppSectionsPagerAdapter sectionsAdapter;
	private ViewPager viewPager;

	private static final String TAG = RecordingsActivity.class.getSimpleName();

	/**
	 * When true, details are placed as fragments inside this activity; when false, which is the
	 * default, they open as a separate activity.
	 */
	public static boolean showFragments = false;

	/**
	 * Static so that AppSectionsPagerAdapter can read it, and replaced by a new list on each
	 * onCreate; index i holds the page of list type i + 1.
	 */
	public static ArrayList<Fragment> fragments;

	/**
	 * Set in onCreate and returned by getInstance; page titles cannot load until it is set.
	 */
	private static RecordingsActivity instance;

	private BannerAdManager lifecycleHelper;

	/**
	 * Records whether the help tooltips have already appeared for this activity instance.
	 */
	private boolean touched = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_pager);
		// The list is filled and instance is set before the adapter asks for the page count and
		// titles in the tab loop below.
		fragments = new ArrayList<Fragment>();

		addFragment(REC_TYPE_EXTRA_KEY, 1);

		addFragment(REC_TYPE_EXTRA_KEY, 2);

		addFragment(REC_TYPE_EXTRA_KEY, 3);

		addFragment(REC_TYPE_EXTRA_KEY, 4);

		RecordingsActivity.instance = this;

		sectionsAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());

		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();

		actionBar.setHomeButtonEnabled(false);

		// Specify that we will be displaying tabs in the action bar.
		actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(sectionsAdapter);

		viewPager.setOnTouchListener(new RecordingsTouchListener(this));

		viewPager.setOnPageChangeListener(new RecordingsPageListener(actionBar));

		// For each of the sections in the app, add a tab to the action bar.
		for (int i = 0; i < sectionsAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab().setText(sectionsAdapter.getPageTitle(i)).setTabListener(this));
		}
		// Becomes null after onRecordingsReset, which is why the lifecycle methods check it first.
		lifecycleHelper = new BannerAdManager(this);
		lifecycleHelper.showBanner();

	}

	/**
	 * Argument key that onRecordingDeleted reads back to rebuild a page's detail container id.
	 */
	private static final String REC_TYPE_EXTRA_KEY = "tipo_di_recordings";
	private void addFragment(String key, int value) {
		Bundle args = new Bundle();
		args.putInt(key, value);
		fragments.add(Fragment.instantiate(this, RecordingExpListFragment.class.getName(), args));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		onFirstTouch();
		return super.onTouchEvent(event);
	}

	final void onFirstTouch(){
		if(! touched){
			HelpTooltips.showRecordingListHelp(this);
			touched = true;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(lifecycleHelper != null)
			lifecycleHelper.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lifecycleHelper != null)
			lifecycleHelper.destroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (lifecycleHelper != null)
			lifecycleHelper.pause();

	}

	@Override
	public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab position is used directly as the page index.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	@Override
	public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	/**
	 * Both return false, so the SearchView itself sends the query to the searchable activity.
	 */
	@Override
	public final boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		return false;
	}


	@Override
	public final void onRecordingAdded(Recording recording) {
		DialogUtils.showProgressResOnUi(this, R.string.carico_dati, R.string.per_favore_attendi);
		// The container id is the current page number, 1 to 4, which launchRecordingInto shifts to
		// 1000001 to 1000004. The current page's list is then refreshed.
		launchRecordingInto(recording, this, viewPager.getCurrentItem() + 1);
		((RecordingExpListFragment)fragments.get(viewPager.getCurrentItem())).refreshList();
	}

	/**
	 * Returns null until the first onCreate has run.
	 */
	public static ActionBarActivity getInstance() {
		return instance;
	}

	public static void launchRecording(Recording recording, ActionBarActivity activity) {
		// A container id larger than the page count is passed through unchanged.
		launchRecordingInto(recording, activity, R.id.recording_detail_container);
	}

	private static void launchRecordingInto(Recording recording, ActionBarActivity activity, int id) {
		if (showFragments) {
			Bundle arguments = new Bundle();
			arguments.putParcelable(ARG_RECORDINGOBJ_KEY, recording);
			RecordingDetailFragment fragment = new RecordingDetailFragment();
			fragment.setArguments(arguments);
			// ids that fall within the page count are shifted by 1000000
			if (id <= fragments.size()) {
				// Example: page 2 gives id 2, which becomes 1000002, the same id
				// onRecordingDeleted computes from list type 2 to find and remove this detail.
				id = id + 1000000;
			}
			// The activity's layout must hold a view with the resulting id, or the transaction
			// fails when it runs.
			activity.getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
		} else {
			// The detail activity receives the recording under ARG_RECORDINGOBJ_KEY. Its deletion
			// comes back to onActivityResult under request 300.
			Intent detailIntent = new Intent(activity, RecordingDetailActivity.class);
			detailIntent.putExtra(ARG_RECORDINGOBJ_KEY, recording);
			activity.startActivityForResult(detailIntent, 300);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.recordings_menu, menu);

		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		MenuItem item = menu.findItem(R.id.search_item);
		if (item != null) {
			SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
			if (searchView != null) {
				searchView.setOnQueryTextListener(this);
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			}
		}

		// The delete item is hidden here, and onPrepareOptionsMenu hides it again each time the
		// menu is prepared, for example after supportInvalidateOptionsMenu.
		item = menu.findItem(R.id.delete_item);
		if (item != null) {
			item.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.delete_item);
		if (item != null) {
			item.setVisible(false);
		}
		return true;
	}

	private HelperDialog optionsDialog;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Tooltips are cleared before any item is handled.
		BaseTooltipTour.clearTooltips(instance);
		switch (item.getItemId()) {
			// Shows an error and returns true without calling super.
			case R.id.delete_item:
				supportInvalidateOptionsMenu();
				android.support.v7.app.AppUtils.showMessage(this, R.string.error_deleting_record);
				return handled;
			case R.id.new_recording:
				// The dialog is built on the first tap and shown again on later taps. Listener 0
				// goes with the first option string and image, listener 1 with the second.
				if (optionsDialog == null) {
					String[] optionStrings = new String[] { "New Audition", "new Canto Libero" };
					Integer[] optionImages = new Integer[] { R.drawable.new_audition_36,
							R.drawable.new_canto_libero_36 };
					View.OnClickListener[] optionListeners = new View.OnClickListener[optionStrings.length];
					optionListeners[0] = new SongsButtonListener(this);
					optionListeners[1] = new CantoLiberoButtonListener(this);
					optionsDialog = DialogUtils
							.createDialogFromStrings(this, optionStrings, optionImages, optionListeners);
				} else {
					optionsDialog.show();
				}
				break;
		}
		// Every item except delete, new_recording included, reaches super, and its result is
		// returned.
		handled = super.onOptionsItemSelected(item);
		return handled;
	}


	@Override
	public final void onRecordingDeleted(Recording recording, boolean[] resultsArray) {
		// Nothing changes unless the database record was removed; deleting only files leaves the
		// lists as they are.
		if (resultsArray != null && resultsArray[0]) { // si elimina se è stato
														// eliminato il record
			int currentItem = viewPager.getCurrentItem();
			// Every page is asked to remove the recording, not just the visible one.
			for (int index = 0; index < sectionsAdapter.getCount(); index++) {
				RecordingExpListFragment fragment = (RecordingExpListFragment) sectionsAdapter.getItem(index);
				fragment.removeRecording(recording);
				/* cerco il dettaglio relativo al recording nel fragment corrente */
				if (index == currentItem && showFragments) {
					int recType = fragment.getArguments().getInt(REC_TYPE_EXTRA_KEY);
					// Example: list type 3 gives 1000003, matching the id launchRecordingInto used
					// on page 3.
					int id = 1000000 + recType;
					Fragment recDetail = getSupportFragmentManager().findFragmentById(id);
					if (recDetail != null)
						getSupportFragmentManager().beginTransaction().remove(recDetail).commit();
				}
			}
		}
	}


	public static final String ARG_RECORDINGOBJ_KEY = "recording_obj";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request 300 with RESULT_OK, and updates only the current page, unlike
		// onRecordingDeleted, which visits every page.
		if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
			Recording recording = data.getParcelableExtra(ARG_RECORDINGOBJ_KEY);
			boolean[] within = data.getBooleanArrayExtra(RecordingDeleter.IN_DELETING_RECORD_RESULTS);
			if (recording == null) {
				// nothing to remove
			} else if (within != null && within[0]) {
				RecordingExpListFragment fragment = (RecordingExpListFragment) sectionsAdapter.getItem(viewPager
						.getCurrentItem());
				fragment.removeRecording(recording);
			}
		}
	}

	@Override
	public final void onSelected(int position) {}

	@Override
	public final void onDismiss() {
		// Cancels the options dialog if it was ever built.
		if(optionsDialog != null)
			optionsDialog.cancel();
		
	}

	@Override
	public final void onRecordingsReset() {
		// The banner is destroyed once and the field is set to null, so later lifecycle calls and
		// repeated resets skip it until onCreate runs again.
		if(lifecycleHelper != null){
			lifecycleHelper.destroy();
			lifecycleHelper = null;
		}
		
	}

}
