/*
 * Adds a Facebook session helper to the festival configuration screen. Each lifecycle callback
 * first runs the superclass, then forwards the same call and arguments to the helper.
 */
package com.wellalia.activities;

import android.content.Intent;
import android.os.Bundle;

import com.wellalia.utils.fb.FacebookSessionHelper;

public class StartWithFBActivity extends FestivalConfigurationActivity {
    private FacebookSessionHelper facebookHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so every later callback can forward to it.
        facebookHelper = new FacebookSessionHelper(this);
        facebookHelper.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, after the superclass has handled
        // it.
        facebookHelper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        facebookHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookHelper.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookHelper.onDestroy();
    }
}
