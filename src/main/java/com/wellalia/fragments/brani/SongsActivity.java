/*
 * Shows songs in five tabbed list pages on a ViewPager; each page is a fragment built in onCreate
 * and kept in the static fragments list that AppSectionsPagerAdapter reads. The new_song menu
 * opens a dialog of four import sources. Their results arrive in onActivityResult or
 * onFileSelected, which call finishLoading to notify the affected page and reattach the adapter. A
 * chosen song opens in a detail fragment when dualPane is set, otherwise in BranoDetailActivity
 * under request code 700, whose result codes drive deletion, playback and closing.
 */
package com.wellalia.fragments.brani;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.database.PackagesLoadedListener;
import com.wellalia.levels.Brano;
import com.wellalia.pro.DialogCallback;
import com.wellalia.tasks.ScanDirListener;
import com.wellalia.tasks.ScanDirTask;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.EmailSender;
import com.wellalia.utils.FileChooserDialog;
import com.wellalia.utils.FileSelectionListener;
import com.wellalia.utils.Unzipper;
import com.wellalia.utils.ads.BannerAdManager;
import com.wellalia.utils.tooltip.BaseTooltipTour;
import com.wellalia.utils.tooltip.HelpTooltips;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class SongsActivity extends ActionBarActivity implements ActionBar.TabListener, DialogCallback, PackagesLoadedListener, BranoActionListener, BranoSelectionListener, ScanDirListener, FileSelectionListener {
	static final String tag = SongsActivity.class.getSimpleName();
	public static boolean dualPane = false;
	/**
	 * Paired by index with tabFragmentClasses; each type goes to its fragment as
	 * "tipo_di_brano_tab" and equals the page position plus one.
	 */
	private static int[] tabTypes = {1, 2, 3, 4, 5};
	private static Class[] tabFragmentClasses = {BraniPreferitiListFragment.class, BraniPiuCantatiListFragment.class, BraniFromYTListFragment.class, BraniFromFromFileOrGalleryListFragment.class, BraniExpListFragment.class};
	/**
	 * Shared with AppSectionsPagerAdapter, which takes its page count and pages from here; it is
	 * rebuilt on every onCreate.
	 */
	public static ArrayList<Fragment> fragments;
	private static ActionBarActivity instance;
	private static File selectedDirectory;
	/**
	 * Static, so the first-run hint appears at most once per process, not once per activity.
	 */
	private static boolean hintShown = false;

	private AppSectionsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ActionBar actionBar;
	private HelperDialog songMenuDialog;
	private BannerAdManager sessionHelper;
	/**
	 * The page to show after creation: a saved instance state value, overridden by an intent extra
	 * when one is present.
	 */
	private int lastTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_pager);

		// Built before the adapter and tabs so that getCount and getPageTitle see all five pages;
		// each fragment gets its tab type in its arguments.
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < tabFragmentClasses.length; i++) {
			int type = tabTypes[i];
			String fragmentClassName = tabFragmentClasses[i].getName();
			Bundle args = new Bundle();
			args.putInt("tipo_di_brano_tab", type);

			Fragment instantiateFragment = Fragment.instantiate(this, fragmentClassName, args);
			fragments.add(instantiateFragment);
		}

		// Must be set before the tab loop below, because getPageTitle resolves titles through
		// getInstance().
		instance = this;
		pagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		viewPager = (ViewPager) findViewById(R.id.pager);
		setupViewPager(actionBar, false);

		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			ActionBar.Tab tab = actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this);
			actionBar.addTab(tab);
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("last_tab_selected")) {
			lastTab = savedInstanceState.getInt("last_tab_selected");
		}
		// The intent extra wins over saved state when both are present; for example, saved 2 and
		// extra 4 show page 4.
		if (getIntent().hasExtra("last_tab_selected")) {
			lastTab = getIntent().getIntExtra("last_tab_selected", 0);
		}
		viewPager.setCurrentItem(lastTab);
		// The banner follows onResume, onPause and onDestroy, and onListScrolled may release it
		// early, hence the null checks in those methods.
		sessionHelper = new BannerAdManager(this);
		sessionHelper.showBanner();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		showFirstRunHint();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		if (sessionHelper != null) {
			sessionHelper.resume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (sessionHelper != null) {
			sessionHelper.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (sessionHelper != null) {
			sessionHelper.pause();
		}
		super.onPause();
	}

	/**
	 * With refresh, only the adapter is notified. Otherwise the adapter is also reattached and new
	 * touch and page-change listeners are installed, which every finishLoading call does.
	 */
	private void setupViewPager(ActionBar actionBar, boolean refresh) {
		if (refresh) {
			pagerAdapter.notifyDataSetChanged();
		} else {
			pagerAdapter.notifyDataSetChanged();
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnTouchListener(new SongsTouchListener(this));
			viewPager.setOnPageChangeListener(new SongsPageListener(this, actionBar));
		}
	}

	@Override
	public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		int position = tab.getPosition();
		viewPager.setCurrentItem(position);

	}

	@Override
	public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	/**
	 * Only reselecting the first tab reloads it: finishLoading(1, false, true) notifies page 0 and
	 * reattaches the adapter without moving, then the pager returns to page 0.
	 */
	@Override
	public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		int position = tab.getPosition();
		if (position == 0) {
			finishLoading(1, false, true);
			viewPager.setCurrentItem(position);
		}

	}

	public static void showBranoDetail(Brano brano, ActionBarActivity activitySettings) {
		// se ho passato il brano allora mostro direttamente il dettaglio
		final int detailContainer = R.id.recording_detail_container;
		openBranoDetail(brano, -1, activitySettings, detailContainer);
	}

	/**
	 * In dual pane the detail fragment replaces a container. Otherwise BranoDetailActivity starts
	 * under request code 700, which onActivityResult handles.
	 */
	private static void openBranoDetail(Brano brano, long idPackage, ActionBarActivity activity, int listId) {

		if (dualPane) {
			Bundle arguments = new Bundle();
			arguments.putParcelable("object_brano", brano);
			arguments.putLong("package_id", idPackage);
			arguments.putInt("tipo_di_brano_tab", listId);
			BranoDetailFragment fragment = new BranoDetailFragment();
			fragment.setArguments(arguments);
			boolean error = false;
			// Ids up to the page count are tab types and map to container id type + 10000; for
			// example, tab 3 uses 10003, the id onBranoRemoved looks up. Larger ids, such as a
			// view resource id, pass unchanged.
			listId = listId <= fragments.size() ? listId + 10000 : listId;
			try {
				activity.getSupportFragmentManager().beginTransaction().replace(listId, fragment).commit();
			} catch (Resources.NotFoundException e) {
				error = true;
			} catch (IllegalStateException e) {
				error = true;
			}
			// A failed commit only dismisses the shared progress dialog, and no detail is shown.
			if (error) {
				DialogUtils.dismissProgress();
			}

		} else {
			// altrimenti lo gestisco come avviamento di una nuova activity
			Intent detailIntent = new Intent(activity, BranoDetailActivity.class);
			detailIntent.putExtra("object_brano", brano);
			detailIntent.putExtra("package_id", idPackage);
			// The forwarded tab comes from the intent that started this activity, not from the
			// pager's current page.
			int selected = activity.getIntent().getIntExtra("last_tab_selected", 0);
			detailIntent.putExtra("last_tab_selected", selected);
			activity.startActivityForResult(detailIntent, 700);
		}
	}

	@Override
	public final void onBranoChosen(Brano brano, long idPackageLoaded) {
		int currentItem = viewPager.getCurrentItem();
		// Converts the 0-based page to its 1-based tab type; for example, page 1 gives list id 2
		// and detail container 10002.
		int listId = currentItem + 1;
		if (brano != null) {
			openBranoDetail(brano, idPackageLoaded, this, listId);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		int currentItem = viewPager.getCurrentItem();
		outState.putInt("last_tab_selected", currentItem);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onBranoRemoved(Brano brano, boolean[] removeResults) {
		// Only a true first flag triggers the update. Every page is cast to MyListFragment, given
		// the song through accepts, then refreshed.
		if (removeResults != null && removeResults[0]) {
			int currentItem = viewPager.getCurrentItem();
			int count = pagerAdapter.getCount();
			for (int i = 0; i < count; i++) {
				MyListFragment fragment = (MyListFragment) pagerAdapter.getItem(i);
				fragment.accepts(brano);
				fragment.refresh();
				boolean dualPane = SongsActivity.dualPane;
				// In dual pane, the detail beside the current page is removed from container tab
				// type + 10000, the same id openBranoDetail used.
				if (i == currentItem && dualPane) {
					int listId = fragment.getArguments().getInt("tipo_di_brano_tab") + 10000;
					Fragment detailFrag = getSupportFragmentManager().findFragmentById(listId);
					if (detailFrag != null) {
						getSupportFragmentManager().beginTransaction().remove(detailFrag).commit();
					}
				}
			}
			// Returns to the page that was current, using its 1-based tab number.
			finishLoading(currentItem + 1, true, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 700 is the detail activity. Result 300 carries a deleted song, 500 a song for
		// onBranoClicked, and 900 closes this activity with result 892.
		if (requestCode == 700) {
			if (resultCode == 300) {
				Brano brano = data.getParcelableExtra("object_brano");

				boolean[] deleteResult = data.getBooleanArrayExtra("brano_deleting_result");
				if (brano == null) {
				} else if (deleteResult != null && deleteResult[0]) {
					onBranoRemoved(brano, deleteResult);
				}
			} else if (resultCode == 500) {
				Brano parcelable = data.getParcelableExtra("object_brano");
				onBranoClicked(parcelable);
			} else if (resultCode == 900) {
				setResult(892);
				finish();
			}
		} else {
			// Any other request first hides the import dialog and lets BranoImporter try to build
			// a song from the result, giving null on failure.
			onDismiss(); // per chiudere il dialog principale di aggiunta nuove canzoni
			Brano nuovoBrano = BranoImporter.onActivityResultBrano(this, resultCode, requestCode, data, null);
			// Request 1234 shows page 3 (tab type 4) and 995 shows page 2 (tab type 3); each page
			// is reloaded only when a song was imported.
			if (requestCode == 1234) {
				viewPager.setCurrentItem(3);
				if (nuovoBrano != null) {
					finishLoading(4, true, true);
				}
			} else if (requestCode == 995) {
				viewPager.setCurrentItem(2);
				if (nuovoBrano != null) {
					finishLoading(3, true, true);
				}
			} else if (data != null) {
				int tabSelected = data.getIntExtra("last_tab_selected", 0);
				viewPager.setCurrentItem(tabSelected);
				((PlaybackListener) pagerAdapter.getItem(viewPager.getCurrentItem())).onPlaybackStopped();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.songs_menu, menu);
		MenuItem searchItem = null;
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = null;
		searchItem = menu.findItem(R.id.search_item);
		if (searchItem != null) {
			searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			if (searchView != null) {
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			}

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		BaseTooltipTour.clearTooltips(instance);
		switch (item.getItemId()) {
			case (R.id.new_song) :
				// The import dialog is built once and kept; later selections call show on it, and
				// onDismiss only hides it, so it can be reused.
				if (songMenuDialog == null) {

					// items, images and listeners are parallel arrays matched by index, so their
					// order must stay aligned.
					String[] items = {getString(R.string.search_on_yube), getString(R.string.browse_directories), getString(R.string.scan_a_directory), getString(R.string.from_media_gallery)};
					Integer[] images = {R.drawable.yt30, R.drawable.folder_enabled_36, R.drawable.scan_directory_36, R.drawable.play_thumb_pressed_36};
					View.OnClickListener[] listeners = {new SongsClickListener(this), new BrowseDirectoryClickListener(this), new ScanDirectoryClickListener(this), new MediaGalleryClickListener(this)};
					songMenuDialog = DialogUtils.createDialogFromStrings(this, items, images, listeners);

				} else {
					songMenuDialog.show();
				}
				break;
			default :
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	protected final void browseFiles() {
		EmailSender.openMediaGallery(this);
	}

	protected final void scanExternalStorage() {
		// Clears any directory picked earlier, then opens a file chooser rooted at the external
		// storage directory.
		selectedDirectory = null;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		new FileChooserDialog(this, this, path, true);
	}

	protected final void openYoutubeSearch() {
		BranoImporter.scanStorage(this, this);
	}

	protected final void openFileOrGallery() {
		BranoImporter.startYouTubeSearch(this);
	}

	@Override
	public final void onSelected(int operationClosed) {
		// non usato

	}

	@Override
	public final void onDismiss() {
		if (songMenuDialog != null && songMenuDialog.isShowing()) {
			songMenuDialog.hide();
		}
	}

	@Override
	public final void onFileSelected(File result) {
		// Chooses by file kind: a name ending in .zip is extracted to a temporary directory and
		// scanned, a directory is scanned, and any other file is imported as one song.
		if (result.getName().endsWith(".zip")) {
			String zipPath = result.getAbsolutePath();
			File tmpDirectoryCreated;
			try {
				// If the temporary directory cannot be created, the unzipper stays null and the
				// user sees an extraction error instead of a scan.
				tmpDirectoryCreated = AuditionFiles.getTmpDirectoryCreated();
			} catch (IOException e) {
				tmpDirectoryCreated = null;
				e.printStackTrace();
			}
			Unzipper unzipper = null;
			if (tmpDirectoryCreated != null) {
				unzipper = new Unzipper(zipPath, tmpDirectoryCreated.getAbsolutePath() + "/");
			}
			if (unzipper != null) {
				new ScanDirTask(this, tmpDirectoryCreated, unzipper).execute();
			} else {
				android.support.v7.app.AppUtils.showMessage(this, "Errore nell'estrarre i file");
			}
			onDismiss();
			// Zip and directory imports end on page 4, which is tab type 5.
			viewPager.setCurrentItem(4);

			onDismiss();
			setupViewPager(actionBar, true);
			viewPager.setCurrentItem(4);
		} else if (result.isDirectory()) {
			selectedDirectory = result;
			String msg = "cartella : " + selectedDirectory.getAbsolutePath();
			if (selectedDirectory != null) {
				new ScanDirTask(this, selectedDirectory).execute();
			} else {
				android.support.v7.app.AppUtils.showMessage(this, getString(R.string.errore_directory));
			}
			onDismiss();
			setupViewPager(actionBar, true);
			viewPager.setCurrentItem(4);
		} else {
			// A single file is imported through its file URI. On success tab type 4 (page 3) is
			// reloaded, and the pager ends on page 3 either way.
			Brano nuovoBrano = BranoImporter.importFromUri(this, Uri.fromFile(result), null);
			if (nuovoBrano != null) {
				finishLoading(4, true, true);
			}
			onDismiss();
			setupViewPager(actionBar, true);
			viewPager.setCurrentItem(3);
		}

	}

	@Override
	public final void onBranoClicked(Brano brano) {
		int currentItem = viewPager.getCurrentItem();
		// Every page hears the same event: a non-null song means playback started, and null means
		// it stopped.
		for (int i = 0; i < fragments.size(); i++) {
			if (brano != null) {
				((PlaybackListener) pagerAdapter.getItem(i)).onPlaybackStarted();
			} else {
				((PlaybackListener) pagerAdapter.getItem(i)).onPlaybackStopped();
			}
		}
	}

	public static ActionBarActivity getInstance() {
		return instance;
	}

	@Override
	public final void onFragmentSelected(Fragment fragment) {
		// The fragment is removed only in dual pane, and commit failures are ignored.
		if (dualPane) {
			try {
				getSupportFragmentManager().beginTransaction().remove(fragment).commit();
			} catch (Resources.NotFoundException e) {
			} catch (IllegalStateException e) {
			}
		}

	}

	@Override
	public final void onPackagesLoaded(int length) {
		finishLoading(5, true, true);
	}

	// tabNumber e` il tipo di tab, a partire da 1
	private void finishLoading(int tabNumber, boolean refresh, boolean isLoadingInterrupted) {
		// An interrupted load first gets onPlaybackCompleted. Every call then sends
		// onPlaybackStopped to page tabNumber - 1 (tabNumber 4 targets page 3) and reattaches the
		// adapter; only refresh moves the pager there.
		if (isLoadingInterrupted) {
			((PlaybackListener) pagerAdapter.getItem(tabNumber - 1)).onPlaybackCompleted();
		}

		((PlaybackListener) pagerAdapter.getItem(tabNumber - 1)).onPlaybackStopped();

		setupViewPager(actionBar, false);
		if (refresh) {
			viewPager.setCurrentItem(tabNumber - 1);
		}
	}

	@Override
	public final void onSelectionCleared() {
		// Same exit as result 900 from the detail activity: result 892 goes to the caller and the
		// activity closes.
		setResult(892);
		finish();
	}

	final void showFirstRunHint() {
		if (hintShown == false) {
			HelpTooltips.showSongListHelp(this);
			hintShown = true;
		}
	}

	@Override
	public final void onListScrolled() {
		if (sessionHelper != null) {
			// The first list scroll destroys the banner for good; setting it to null keeps the
			// lifecycle methods from touching it again.
			sessionHelper.destroy();
			sessionHelper = null;
		}
	}

}
