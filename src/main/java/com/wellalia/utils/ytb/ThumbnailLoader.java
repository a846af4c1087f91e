/*
 * Downloads one row's thumbnail off the UI thread. The adapter sets the position and row view, and
 * the background step fetches and decodes the image from the adapter's URL for that position. It
 * then posts a ThumbnailUpdater to the UI thread to show and cache the image. The adapter's
 * context must be an Activity, since the post goes through runOnUiThread, and the ImageView passed
 * to execute is not read.
 */
package com.wellalia.utils.ytb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class ThumbnailLoader extends AsyncTask<ImageView, Void, Void>{


    final YouTubeResultAdapter adapter;
    int position;
    /**
     * Decoded image, written in the background and read by ThumbnailUpdater on the UI thread. It
     * is null when BitmapFactory cannot decode the stream.
     */
    Bitmap bitmap;
    View view;


    ThumbnailLoader(YouTubeResultAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    protected final Void doInBackground( ImageView... params ){
        return loadThumbnail();
    }
    
    private Void loadThumbnail(){
    	
        // Skips the fetch when this position is already flagged, so rebinding a row while its load
        // is pending does not start a second download.
        if( adapter.loadedFlags.get( position ) != true ){
            try{

                String src = adapter.thumbnailUrls.get( position );
                URL url = new URL( src );
                // The flag is set before the connection opens, so after a failed fetch this
                // position stays flagged and is not fetched again.
                adapter.loadedFlags.set( position, true );
                InputStream in = url.openConnection().getInputStream();
                try{
                    bitmap = BitmapFactory.decodeStream( in );
                }finally{
                    in.close();
                }
                ((Activity) adapter.context).runOnUiThread( new ThumbnailUpdater( this ) );
            }catch( MalformedURLException e ){
                e.printStackTrace();
            }catch( IOException e ){
                e.printStackTrace();
            }
        }
        return null;
    }



    public final void setPosition(int pos ){
        this.position = pos;
    }



    public final void setView(View view) {
        this.view = view;
    }


}
