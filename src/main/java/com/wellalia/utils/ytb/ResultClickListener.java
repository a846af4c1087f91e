/*
 * Handles a tap on a search result row. It looks up the video at the tapped position in the
 * activity's adapter, returns that video's id and title to the caller as an OK result, and then
 * closes the search screen.
 */
package com.wellalia.utils.ytb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ResultClickListener implements AdapterView.OnItemClickListener{

    private RicercaYTActivity activity;


    ResultClickListener(RicercaYTActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemClick( AdapterView<?> paret, View v, int pos, long id ){

        String tag = RicercaYTActivity.TAG;
        String msg = pos + " " + id;

        if( activity.adapter != null ){
            Intent result = new Intent();
            VideoInfo videoInfo = activity.adapter.getVideoInfo(pos);
            if( videoInfo != null ){
                result.putExtra( "yt_url_scelto", videoInfo.videoId );
                result.putExtra( "yt_title_scelto", videoInfo.title );
            }
            // The result goes to the parent activity when this one is embedded, otherwise to
            // itself. A position outside the lists still yields RESULT_OK, with an Intent that
            // carries no extras.
            if( activity.getParent() == null ) activity.setResult( Activity.RESULT_OK, result );
            else activity.getParent().setResult( Activity.RESULT_OK, result );
        }

        activity.finish();
    }

}
