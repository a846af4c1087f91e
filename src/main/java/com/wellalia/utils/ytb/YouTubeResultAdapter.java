/*
 * List adapter for search results, backed by parallel lists indexed by row position. Three lists
 * hold the video ids, titles and thumbnail URLs from the search, and two more hold a loaded flag
 * and a cached bitmap for each row. getView binds the title and then either shows the cached
 * bitmap or starts a ThumbnailLoader, which later fills the cache through ThumbnailUpdater. The
 * package-visible lists and the context are shared with those two classes.
 */
package com.wellalia.utils.ytb;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellalia.auditionjury.R;

import java.util.ArrayList;

public final class YouTubeResultAdapter extends BaseAdapter {

    private ArrayList<String> videoIds = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> thumbnailUrls = new ArrayList<>();
    ArrayList<Boolean> loadedFlags = new ArrayList<>();
    ArrayList<Bitmap> thumbnails = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;



    /**
     * The given lists are stored as they are and must all be the same length. The row count comes
     * from videoIds, while the flags and bitmaps are sized from titles.
     */
    public YouTubeResultAdapter( Context context, ArrayList<String> videoIds, ArrayList<String> titles, ArrayList<String> thumbnailUrls ){

        this.context = context;
        this.videoIds = videoIds;
        this.titles = titles;
        this.thumbnailUrls = thumbnailUrls;
        inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // Adds one false flag and one null bitmap per title, so both lists start with the same
        // length as titles.
        for( String e : titles ){
            loadedFlags.add( false );
            thumbnails.add( null );
        }
    }



    @Override
    public final int getCount() {
        return videoIds.size();
    }



    /**
     * Returns the position itself rather than a data object, and getItemId does the same.
     */
    @Override
    public final Object getItem(int arg0) {
        return arg0;
    }



    @Override
    public final long getItemId(int arg0) {
        return arg0;
    }



    @Override
    public final View getView( int position, View convertView, ViewGroup arg2 ){

        ResultViewHolder resultViewHolder;
        // A new row gets a holder stored as its tag and a spinner placeholder image. A recycled
        // row reuses its holder and keeps its last image until a cached bitmap or a finished
        // loader replaces it.
        if( convertView == null ){

            convertView = inflater.inflate(R.layout.yt_video_list, null);
            resultViewHolder = new ResultViewHolder();
            resultViewHolder.titleView = (TextView) convertView.findViewById( R.id.tvv );
            resultViewHolder.thumbnailView = (ImageView) convertView.findViewById( R.id.ivv );

            resultViewHolder.thumbnailView.setImageResource(android.R.drawable.spinner_background);
            convertView.setTag( resultViewHolder );
        }else{

            resultViewHolder = (ResultViewHolder) convertView.getTag();
        }
        resultViewHolder.titleView.setText( titles.get( position ) );

        // Starts a new loader on each bind of an uncached row. ThumbnailLoader's flag check keeps
        // repeated binds from fetching the same position again.
        if( thumbnails.get( position ) != null){
            resultViewHolder.thumbnailView.setImageBitmap( thumbnails.get( position ) );
        }else{
            ImageView imageView = resultViewHolder.thumbnailView;
            ThumbnailLoader mThumbnailLoader = new ThumbnailLoader( this );
            mThumbnailLoader.setPosition( position );
            mThumbnailLoader.setView(convertView);
            mThumbnailLoader.execute( imageView );
        }


        return convertView;
    }


    /**
     * Returns null when pos is beyond either list. For example, with 5 ids and 5 titles, pos 4
     * gives the fifth video and pos 5 gives null.
     */
    public final VideoInfo getVideoInfo( int pos ){

        if( videoIds != null && videoIds.size() > pos ){

            if( titles != null && titles.size() > pos ){

                return new VideoInfo( videoIds.get( pos), titles.get( pos ));
            }
        }
        return null;
    }


}
