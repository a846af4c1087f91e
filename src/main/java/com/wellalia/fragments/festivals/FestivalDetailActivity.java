package com.wellalia.fragments.festivals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.wellalia.auditionjury.R;
import com.wellalia.database.FestivalUtils;
import com.google.android.gms.games.appcontent.CompetitionRow;

/**
 * This activity is mostly just a 'shell' activity containing nothing
 * more than a {@link FestivalDetailFragment}.
 */
public class FestivalDetailActivity extends ActionBarActivity implements FestivalActionListener {

	/**
	 * Hosts a FestivalDetailFragment and forwards the festival extra to it unchanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording_detail);
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// The key "festival_obj" must match the key that FestivalDetailFragment.onCreate
			// reads. Otherwise the fragment gets no festival and shows an empty layout.
			Parcelable p =getIntent().getParcelableExtra(
					"festival_obj");

			arguments.putParcelable("festival_obj",p);
			
			FestivalDetailFragment fragment = new FestivalDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.recording_detail_container, fragment)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpTo(this, new Intent(this,
					FestivalsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called only after the fragment has deactivated the row. Returns the deletion to the list
	 * screen and closes this activity.
	 */
	@Override
	public final void onFestivalDeleted(Festival currentFestival, boolean[] cancellationresults) {

		Intent intent = new Intent(this, FestivalsActivity.class);
		intent.putExtra("oggetto_festival", currentFestival);
		intent.putExtra("festival_deleting_results", cancellationresults);
		
		// FestivalsActivity reads the deletion in onActivityResult.
		setResult(RESULT_OK, intent);
		
		this.finish();
		
	}

	/**
	 * Builds a new Festival from the game through FestivalUtils and returns it under
	 * "oggetto_festival" with result code 890.
	 */
	@Override
	public final void onFestivalImported(Festival currentFestival,CompetitionRow game) {
		
		Festival festival=FestivalUtils.cloneFestival(this, game);

		Intent int2 = new Intent(this,FestivalsActivity.class);
	
		int2.putExtra("oggetto_festival", festival);

		
		this.setResult(890,int2);
		this.finish();
		
	}

	/**
	 * Returns the same festival with the same result code 890 that import uses. The caller can't
	 * tell resume from import by the code alone.
	 */
	@Override
	public final void onFestivalResumed(Festival f) {
		//riprende festival
		Intent int2 = new Intent(this,FestivalsActivity.class);
		
		int2.putExtra("oggetto_festival", f);

		
		this.setResult(890,int2);
		this.finish();
	}

}
