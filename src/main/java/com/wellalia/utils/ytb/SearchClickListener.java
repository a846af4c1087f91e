/*
 * Starts a search when the search button is clicked. It hides the keyboard, then stops with an
 * error message when NetworkUtils.isOnline reports false, and returns silently when the text is
 * blank. Otherwise it joins the words with '+' and starts a YouTubeSearchTask that reports back to
 * the activity.
 */
package com.wellalia.utils.ytb;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.NetworkUtils;

final class SearchClickListener implements View.OnClickListener {

    private RicercaYTActivity activity;
    private EditText searchText;


    SearchClickListener(RicercaYTActivity activity, EditText cercaText) {
        this.activity = activity;
        this.searchText = cercaText;
    }


    @Override
    public final void onClick( View arg0 ){

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
        inputManager.hideSoftInputFromWindow( arg0.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );

        if( NetworkUtils.isOnline( activity) != true ){

            android.support.v7.app.AppUtils.showError( activity, activity.getString( R.string.network_error ) );
            return;
        }

        String txt = searchText.getText().toString();
        Log.d("testlist", "cerco testo: " + txt);
        // errore
        if( txt.trim().equals( "" )) return;

        // pre processing..
        String[] parts = txt.split( " " );
        // Joins the space-split pieces with '+' between them. Empty pieces from repeated spaces
        // are kept: 'blue  moon' splits into 'blue', '' and 'moon' and becomes 'blue++moon'.
        int pos = 0;
        txt = "";
        for( String e : parts ){

            txt += e;
            if( pos < parts.length -1 ) txt += "+";
            pos++;
        }

        Log.d("testlist", "cerco testo: " + txt);
        // The activity serves both as the Context and as the SearchResultListener that receives
        // the adapter.
        YouTubeSearchTask youTubeSearchTask = new YouTubeSearchTask( activity, txt, activity );
        youTubeSearchTask.execute();
    }


}
