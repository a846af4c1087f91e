/*
 * Handles search intents. On creation, and again for each new intent, it runs a title search
 * through SongDao and lists each matching row as a Brano in a ListView through SongsListAdapter.
 * Up navigation returns to SongsActivity. As a BranoActionListener host it ignores removals and
 * clicks, and finishes itself when the selection is cleared.
 */
package com.wellalia.fragments.brani;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.wellalia.auditionjury.R;
import com.wellalia.database.SongDao;
import com.wellalia.fragments.recordings.RecordingExpListFragment;
import com.wellalia.levels.Brano;

import java.util.ArrayList;

/**
 * Mostra i risultati della ricerca di un brano.
 */
public class SearchResultsActivity extends ActionBarActivity implements BranoActionListener{
	
	/**
	 * Created once in onCreate before the first search; each search opens it and closes it again
	 * when done.
	 */
	private SongDao database;
	private ListView resultsList;

	/**
	 * Rebuilt for each search that returns rows; a search with no rows leaves it unchanged.
	 */
	ArrayList<Brano> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_listview_switch);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setTitle(R.string.search_result_title);
		resultsList = (ListView) findViewById(R.id.recList);
		
		database = new SongDao(this);
		
		// The intent that launched the activity is handled here; later ones arrive through
		// onNewIntent.
		handleIntent(getIntent());
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent() return the latest search instead of the launching intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	
            NavUtils.navigateUpTo(this, new Intent(this, SongsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
    private void handleIntent(Intent intent) {
        // Only ACTION_SEARCH is handled; any other action leaves the list as it was.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            //fai ricerca e mostra lista risultati
            if (database != null) {
                // Opened for each search, so a later search (onNewIntent) does not query
                // the database that an earlier one closed.
                Cursor cursor = database.open().searchByTitle(query);
                // With no rows, no adapter is set, so the list keeps whatever an earlier search
                // showed.
                if(cursor.getCount()>0){
                	results = new ArrayList<Brano>();
    				while (cursor.moveToNext()) {
    					// Each Brano is built from its _id through the still-open database, which
    					// is why the cursor and database are closed only after the loop.
    					long id = cursor.getLong(cursor.getColumnIndex("_id"));
    					Brano brano = new Brano(database, this, id);
    					results.add(brano);
    				}
    				// Closed only after every row has been turned into a Brano.
    				cursor.close();
    				database.close();
    				// The adapter, click listener and empty view are set only when at least one
    				// result was built.
    				if(resultsList !=null && results != null && !results.isEmpty()){
    					resultsList.setAdapter(new SongsListAdapter(this,results));
    					resultsList.setOnItemClickListener(new SearchResultClickListener(this));
    					// update empty message
    					RecordingExpListFragment.updateEmptyView((View) resultsList.getParent(), results);	
    				}
                } else {
                	// The zero-row path closes the cursor and database too, so the next search
                	// starts from a closed database.
                	cursor.close();
                	database.close();
                }

            }
        }
    }

	@Override
	public final void onBranoRemoved(Brano brano, boolean[] savedData) {}

	@Override
	public final void onBranoClicked(Brano brano) {}

	@Override
	public final void onSelectionCleared() {
		finish();
		
	}
}
