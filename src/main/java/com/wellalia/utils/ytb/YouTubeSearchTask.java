/*
 * Runs a video search in the background and returns the results as a YouTubeResultAdapter.
 * onPreExecute shows a progress dialog. doInBackground builds the query, sends one HTTP GET and
 * parses the JSON items into three lists kept in the same order. onPostExecute then hands the
 * adapter to the listener and dismisses the progress. Any failure is printed and the lists keep
 * the items parsed before it, so the listener always receives an adapter, possibly empty.
 */
package com.wellalia.utils.ytb;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.StringCodec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class YouTubeSearchTask extends AsyncTask<Void, Void, YouTubeResultAdapter> {

    private Context context;
    /**
     * Filled by search(), one entry per parsed item, in the same order as titles and
     * thumbnailUrls.
     */
    private ArrayList<String> videoIds = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> thumbnailUrls = new ArrayList<>();
    private String query = "";
    private SearchResultListener listener;



    @Override
    protected final YouTubeResultAdapter doInBackground( Void... params ){
        return search();
    }


    @Override
    protected final void onPostExecute( YouTubeResultAdapter result ){

        // Runs on the UI thread, so the listener can set the adapter on the list directly.
        listener.onResultsLoaded(result);
        DialogUtils.dismissProgress();
    }


    public YouTubeSearchTask( Context context, String query, SearchResultListener listener){
        this.context = context;
        this.query = query;
        this.listener = listener;
    }


    @SuppressWarnings( "deprecation" )
    private YouTubeResultAdapter search() {

        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        HttpParams httpParams = defaultHttpClient.getParams();
        httpParams.setParameter( CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1 );


        // elimino gli a capo..
        String[] stringList = query.split("\\n");
        // Drops blank lines, trims the rest and ends each with '+', and 'karaoke' is appended
        // after the loop. For example, 'blue+moon\n\nsong' becomes 'blue+moon+song+karaoke', and
        // text with only blank lines becomes just 'karaoke'.
        if( stringList != null && stringList.length > 0 ){
            query = "";
            for( String e : stringList ){
                if(  e.trim().equals( "" ) != true ){
                    query += e.trim() + "+";
                }
            }
        }else{
            query += "+";
        }
        query += "karaoke";

        try{
            // The base URL comes from the youtube_search_url preference, falling back to the
            // string resource. The request asks for up to 30 results, and the query is URL-encoded
            // with the platform default charset, so its '+' separators are sent as %2B.
            HttpGet httpGet = new HttpGet( PreferenceManager.getDefaultSharedPreferences( context ).getString( "youtube_search_url", context.getString( R.string.youtube_search_url ) ) + "?part=id,snippet&key=YOUR_API_KEY&maxResults=30&q=" + URLEncoder.encode(query, Charset.defaultCharset().displayName()));
            HttpResponse httpResponse = defaultHttpClient.execute( httpGet );
            String source = EntityUtils.toString( httpResponse.getEntity() );

            JSONObject jObj = new JSONObject( source );
            // A missing 'items' array throws, and the catch below turns that into an empty result.
            JSONArray jArray = jObj.getJSONArray( "items" );

            // Each item must have snippet.title, id.videoId and snippet.thumbnails.default.url. A
            // missing field throws and ends the loop, leaving earlier items in place, although the
            // title of the failing item may already have been added.
            for( int i=0; i < jArray.length(); i++){
                JSONObject jObj2 = jArray.getJSONObject( i );
                JSONObject jSnippet = jObj2.getJSONObject( "snippet" );
                JSONObject id = jObj2.getJSONObject( "id" );

                String title = jSnippet.getString( "title" );
                String vid = id.getString( "videoId" );
                // Each title goes through StringCodec.escapeSql before it is stored and shown.
                title = StringCodec.escapeSql( title );
                titles.add( title );

                JSONObject jThumb = jSnippet.getJSONObject( "thumbnails" );
                JSONObject _default = jThumb.getJSONObject( "default" );
                String url = _default.getString( "url" );

                thumbnailUrls.add( url );
                videoIds.add( vid );
            }


        }catch( UnsupportedEncodingException e ){
            e.printStackTrace();
        }catch( Exception e ){
            e.printStackTrace();
        }

        // Shutdown runs whether or not the request succeeded, because every exception is caught
        // above.
        defaultHttpClient.getConnectionManager().shutdown();

        if( videoIds != null ){
            int size = videoIds.size();
        }
        // Uses the task's context, which ThumbnailLoader later casts to Activity.
        return new YouTubeResultAdapter( context, videoIds, titles, thumbnailUrls );
    }


    @Override
    protected final void onPreExecute(){
        // Shows the progress dialog before the background work begins; onPostExecute dismisses it.
        DialogUtils.showProgressResOnUi( context, R.string.please_wait, R.string.carico_dati );
    }


}
