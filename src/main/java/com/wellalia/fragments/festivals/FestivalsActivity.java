/*
 * Hosts two festival lists in a swipeable ViewPager mirrored by action-bar tabs, and routes
 * festival actions back to its caller. onCreate builds the static fragments list that
 * AppSectionsPagerAdapter reads, so it must exist before the adapter is attached. Opening a
 * festival shows a detail fragment in a container whose id derives from the page, or starts
 * FestivalDetailActivity on single-pane layouts. Creating or resuming a festival starts nothing
 * here: result 890 with an intent for FestivalConfigurationActivity is set and the activity
 * finishes. A banner ad follows the lifecycle until releaseHelper destroys it.
 */
package com.wellalia.fragments.festivals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.wellalia.activities.FestivalConfigurationActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.database.AuditionDbHelper;
import com.wellalia.database.FestivalUtils;
import com.wellalia.pro.DialogCallback;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.ads.BannerAdManager;
import com.wellalia.utils.tooltip.BaseTooltipTour;
import com.wellalia.utils.tooltip.HelpTooltips;

import java.util.ArrayList;

public class FestivalsActivity extends ActionBarActivity implements ActionBar.TabListener, SearchView.OnQueryTextListener,
        DialogCallback, FestivalActionListener, FestivalSelectionListener {

    /**
     * Options dialog, built on the first new_festival selection and reused afterwards.
     */
    private HelperDialog dialog;
    private BannerAdManager bannerAds;

    /**
     * Set by showTutorial so the festival list help appears at most once per activity instance.
     */
    private boolean tutorialShown = false;
    private static final String TAG = FestivalsActivity.class.getSimpleName();
    /**
     * Flipped by each long press on a non-null festival.
     */
    private boolean selectionMode = false;
    /**
     * Last created activity; getPageTitle in the static adapter reads strings through it.
     */
    private static ActionBarActivity instance;
    private ViewPager pager;

    /**
     * Static so the static AppSectionsPagerAdapter can reach it; index 0 holds list type 1 and
     * index 1 list type 2, rebuilt on each onCreate.
     */
    public static ArrayList<Fragment> fragments;

    /**
     * Read by onFestivalDeleted: while true, the detail pane on the current page is removed after
     * a deletion.
     */
    public static boolean deletionPending = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_pager);

        // Any exception from this cleanup is swallowed, so the screen still builds its lists.
        try {
            AuditionDbHelper.removeEmptyCompetitions(this);
        } catch (Exception ex) {

        }

        //add the fragments in the arraylist


        fragments = new ArrayList<>();
        // Each list gets its type under tipo_di_festival; onFestivalDeleted adds 1000000 to that
        // type to find the list's detail container.
        Bundle args = new Bundle();
        args.putInt("tipo_di_festival", 1);
        fragments.add(Fragment.instantiate(this, FestivalListFragment.class.getName(), args));

        args = new Bundle();
        args.putInt("tipo_di_festival", 2);
        fragments.add(Fragment.instantiate(this, FestivalListFragment.class.getName(), args));



        // Must be set before the tab loop below, because getPageTitle reads strings through
        // getInstance().
        instance = this;
        pagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Set up the ViewPager, attaching the adapter and setting up a listener for when the
        // user swipes between sections.
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Touches on the pager and page changes both trigger the one-time tutorial; the page
        // listener also selects the matching tab.
        pager.setOnTouchListener(new FestivalsActivityTouchListener(this));
        pager.setOnPageChangeListener(new FestivalPageChangeListener(this, actionBar));
        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Create a tab with text corresponding to the page title defined by the adapter.
            // Also specify this Activity object as the listener for when this tab is selected.
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(pagerAdapter.getPageTitle(i))
                            .setTabListener(this));
        }

        // Created and shown last; the lifecycle methods below skip it once releaseHelper has
        // nulled it.
        bannerAds = new BannerAdManager(this);
        bannerAds.showBanner();

    }

    /**
     * Touches that no child view consumes also trigger the one-time tutorial.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showTutorial();
        return super.onTouchEvent(event);
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab taps move the pager; FestivalPageChangeListener does the reverse for swipes, keeping
        // both on the same index.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Returning false lets the SearchView apply its default handling; no search is done here.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }



    /**
     * Package-private so the touch and page listeners can call it; tutorialShown makes every call
     * after the first do nothing.
     */
    final void showTutorial() {
        if (!tutorialShown) {
            HelpTooltips.showFestivalListHelp(this);
            tutorialShown = true;
        }
    }

    public static ActionBarActivity getInstance() {
        return instance;
    }
    /**
     * Set in onCreate and used for the tab count, tab titles and finding list fragments by page.
     */
    private AppSectionsPagerAdapter pagerAdapter;




    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAds != null) bannerAds.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bannerAds != null) bannerAds.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (bannerAds != null) bannerAds.pause();
    }

    /**
     * Shows a loading progress dialog first, then either places a detail fragment on this screen
     * or starts FestivalDetailActivity, and finally refreshes the list on the current page.
     */
    @Override
    public final void onFestivalOpened(Festival festival) {
        DialogUtils.showProgressResOnUi(this, R.string.carico_dati, R.string.per_favore_attendi);

        // Page index plus one, lifted by 1000000 while within the fragment count: page 0 gives 1
        // then 1000001, page 1 gives 2 then 1000002, matching the type + 1000000 id searched in
        // onFestivalDeleted.
        int detailContainer = pager.getCurrentItem() + 1;


        // twoPane is a static flag on FestivalListFragment; when false the detail opens as its own
        // activity under request 889, handled in onActivityResult.
        if (FestivalListFragment.twoPane) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("festival_obj", festival);
            FestivalDetailFragment fragment = new FestivalDetailFragment();
            fragment.setArguments(arguments);


            if(detailContainer <= fragments.size())
                detailContainer += 1000000;


            getSupportFragmentManager().beginTransaction()
                    .replace(detailContainer, fragment).commit();


        } else {


            Intent intent = new Intent(this, FestivalDetailActivity.class);
            intent.putExtra("festival_obj", festival);
            startActivityForResult(intent, 889);
        }


        ((FestivalListFragment) fragments.get(pager.getCurrentItem())).refreshList();


    }




    @Override
    public final void onFestivalLongPressed(Festival festival) {
        // Null festivals are ignored; otherwise selection mode flips and the options menu is
        // invalidated so it is prepared again.
        if (festival != null) {
            selectionMode = !selectionMode;
            if (selectionMode) {

            }
            if (!selectionMode) {

            }
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.festival_menu, menu);

        return true;
    }

    /**
     * Always true, so the inflated festival menu is shown unchanged.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        BaseTooltipTour.clearTooltips(instance);
        // Any open tooltips are cleared before any item is handled.
        switch (item.getItemId()) {
            case R.id.new_festival:
                // Built once with a single New Festival entry whose action is
                // FestivalCreateClickListener; later selections call show() on the same instance.
                if (dialog == null) {
                    String[] items = new String[1];
                    items[0] = "New Festival";


                    Integer[] icons = new Integer[1];
                    icons[0] = R.drawable.folder_enabled_36;


                    View.OnClickListener[] actions = new View.OnClickListener[items.length];
                    actions[0] = new FestivalCreateClickListener(this);
                    dialog = DialogUtils.createDialogFromStrings(this, items, icons, actions);
                } else dialog.show();


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public final void onSelected(int id) {
    }

    @Override
    public final void onDismiss() {
        // Cancels the dialog but keeps the reference, so the next new_festival selection shows it
        // again.
        if (dialog != null) dialog.cancel();
    }

    @Override
    public final void onFestivalDeleted(Festival festival, boolean[] changes) {
        // Acts only when changes is non-null and changes[0] is true; every page then gets
        // showFestival.
        if (changes != null) {
            //loop all pages, as a deletion might have moved a competition from a page to another
            if (changes[0])
            {
                int position = pager.getCurrentItem();

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    FestivalListFragment festivalListFragment = (FestivalListFragment) (pagerAdapter.getItem(i));
                    festivalListFragment.showFestival(festival);

                    // Only the current page, and only while deletionPending is set, loses its
                    // detail fragment: page 1 holds type 2, so container 1000002 is searched and
                    // its fragment removed if present.
                    if(i == position && FestivalsActivity.deletionPending == true)
                    {
                        int festivalListType = festivalListFragment.getArguments().getInt("tipo_di_festival");

                        int containerId = festivalListType + 1000000;

                        Fragment f = getSupportFragmentManager().findFragmentById(containerId);

                        if(f != null)
                            getSupportFragmentManager().beginTransaction().remove(f).commit();
                    }
                }


            }
        }


    }

    @Override
    public final void onFestivalImported(Festival festival, com.google.android.gms.games.appcontent.CompetitionRow object) {
        // The festival argument only gates the call; the one resumed is a clone FestivalUtils
        // builds from the row object.
        if (festival != null)
            resumeFestival(FestivalUtils.cloneFestival(this, object));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Request 889 with result 890 resumes the returned festival, which finishes this activity;
        // with no break it then runs the 300 branch, which acts only on RESULT_OK.
        switch (requestCode) {
            case 889:
                if (resultCode == 890)
                    if (returnIntent != null) {

                        Festival festival = returnIntent.getParcelableExtra("oggetto_festival");

                        if (festival != null) {
                            resumeFestival(festival);
                        }
                    }
                // A deletion comes back from the same request with RESULT_OK, read below.
            case 300:
                // A returned festival with changes[0] true makes the current page show it; a
                // missing festival ends the switch.
                if (resultCode == RESULT_OK) {
                    Festival festival = returnIntent.getParcelableExtra("oggetto_festival");
                    boolean[] changes = returnIntent.getBooleanArrayExtra("festival_deleting_results");
                    if (festival == null) {
                        break;
                    }

                    if (changes != null) {
                        if (changes[0])
                            ((FestivalListFragment) pagerAdapter.getItem(pager.getCurrentItem())).showFestival(festival);
                    }
                }
                break;
        }
    }

    @Override
    public final void onFestivalResumed(Festival festival) {
        resumeFestival(festival);
    }

    /**
     * Starts nothing itself: passes back, as result 890, an intent with riprendi_festival 1 and
     * the festival id, then finishes so the caller acts on it. Null festivals do nothing.
     */
    private void resumeFestival(Festival festival) {
        if (festival != null) {
            Intent returnIntent = new Intent(this, FestivalConfigurationActivity.class);
            returnIntent.putExtra("riprendi_festival", 1);
            returnIntent.putExtra("festival_da_riprendere_id", festival.getFestivalId());
            // An embedded activity reports through its parent; otherwise the result is set on this
            // activity.
            if (this.getParent() == null) {
                setResult(890, returnIntent);
            } else {
                this.getParent().setResult(890, returnIntent);
            }
            this.finish();
        }
    }

    @Override
    public final void releaseHelper() {
        // Destroys the banner and nulls the field, so onResume, onPause and onDestroy skip it from
        // then on and later calls do nothing.
        if (bannerAds != null) {
            bannerAds.destroy();
            bannerAds = null;
        }
    }


    /**
     * Holds no fields of its own: pages, count and titles all come from the static fragments list
     * and getInstance().
     */
    public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // Returns the existing instance from fragments, so pagerAdapter.getItem gives the same
            // fragment the activity holds.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String append = "";

            // Position 0 is titled with R.string.suspended and position 1 with R.string.ended; any
            // other position gets an empty title.
            switch (position + 1) {
                case 1:
                    append = getInstance().getString(R.string.suspended);
                    break;
                case 2:
                    append = getInstance().getString(R.string.ended);
                    break;
            }

            return "" + append;
        }
    }


}
