/*
 * Builds a BranoDetailFragment from the launching intent's extras only on first creation; after
 * recreation the fragment manager restores the fragment. The callbacks hand results back to the
 * caller as result codes: 300 with the removed brano and deletion flags, followed by finish; 500
 * with the changed brano while the activity stays open; 900 with no data, followed by finish. The
 * removal and change results also echo the tab index the intent carried.
 */
package com.wellalia.fragments.brani;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;

/**
 * Activity that hosts a single {@link BranoDetailFragment} and reports
 * its results back to {@link SongsActivity}.
 */
public class BranoDetailActivity extends ActionBarActivity implements BranoActionListener {

    /**
     * Read from the intent only when savedInstanceState is null; otherwise it stays 0.
     */
    private int lastTabSelected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_detail);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            arguments.putParcelable("object_brano",
                    getIntent().getParcelableExtra("object_brano"));
            // Falls back to -1 when the intent has no package id.
            arguments.putLong("package_id", getIntent().getLongExtra("package_id", -1l));
            lastTabSelected = getIntent().getIntExtra("last_tab_selected", lastTabSelected);
            Log.i(BranoDetailActivity.class.getSimpleName(), "recupero last tab in detailActibity: " + lastTabSelected);

            BranoDetailFragment fragment = new BranoDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.recording_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public final void onBranoRemoved(Brano brano, boolean[] deletingResult) {
        Intent back = new Intent(BranoDetailActivity.this, SongsActivity.class);
        back.putExtra("object_brano", brano);
        back.putExtra("brano_deleting_result" ,deletingResult);
        back.putExtra("last_tab_selected", lastTabSelected);
        Log.i(BranoDetailActivity.class.getSimpleName(), "lo passo a songsactivity da detailactivity: " + lastTabSelected);
        setResult(300, back);
        finish();
    }

    @Override
    public final void onBranoClicked(Brano item) {
        Log.i(BranoDetailActivity.class.getSimpleName(), "cambiato rating da activity");
        Intent back = new Intent(BranoDetailActivity.this, SongsActivity.class);
        back.putExtra("object_brano", item);
        back.putExtra("last_tab_selected", lastTabSelected);
        // The activity stays open, so a later setResult, such as one from removal or clearing,
        // replaces this result before it is delivered.
        setResult(500, back);
    }

    @Override
    public final void onSelectionCleared() {
        Log.i(BranoDetailActivity.class.getSimpleName(), "chiamo finish da dettaglio activity");
        // Carries no data, so the caller sees only the code.
        setResult(900);
        finish();
    }
}
