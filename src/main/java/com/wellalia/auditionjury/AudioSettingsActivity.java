package com.wellalia.auditionjury;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.wellalia.pro.PreferencesLoader;

/**
 * Audio and analysis settings over the keys of PreferencesLoader, opened from the pitch viewer's
 * menu. It returns no data, so the viewer keeps its file; on leaving, the values are applied.
 */
public class AudioSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.audio_settings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferencesLoader.loadAll(PreferenceManager.getDefaultSharedPreferences(this));
    }
}
