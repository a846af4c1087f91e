/*
 * Runs on the UI thread after a thumbnail download. It puts the bitmap into the row showing that
 * position, if that row is still on screen, and stores it in the adapter's cache.
 */
package com.wellalia.utils.ytb;

import android.view.View;
import android.widget.ListView;

final class ThumbnailUpdater implements Runnable{

    private ThumbnailLoader loader;


    ThumbnailUpdater(ThumbnailLoader loader) {
        this.loader = loader;
    }



    @Override
    public final void run(){

        if( loader.view != null){

            // The row view's parent is taken to be the ListView.
            ListView listView = (ListView) loader.view.getParent();
            // The row is found by position rather than by the stored view, because that view may
            // have been recycled for another row since the load began.
            if( listView != null ){

                // child views are indexed relative to the first visible row
                View v = listView.getChildAt( loader.position - listView.getFirstVisiblePosition() );
                // When the row has scrolled away or has no holder tag, only the cache is updated.
                if( v != null && v.getTag() != null ){

                    ResultViewHolder resultViewHolder = (ResultViewHolder) v.getTag();
                    resultViewHolder.thumbnailView.setImageBitmap( loader.bitmap );
                }
            }
        }
        // Cached even when no row was updated, so the next getView shows the image without
        // starting another load.
        loader.adapter.thumbnails.set( loader.position, loader.bitmap );
    }

}
