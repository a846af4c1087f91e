/*
 * Screen for searching videos and picking one. On creation it shows a help dialog and wires the
 * search, cancel and row-tap listeners. It then waits for a YouTubeSearchTask to deliver a
 * YouTubeResultAdapter through onResultsLoaded. The adapter field is package-visible so
 * ResultClickListener can read the chosen row from it, and it stays null until a search returns.
 */
package com.wellalia.utils.ytb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.pro.DialogCallback;
import com.wellalia.utils.DialogUtils;

import java.util.ArrayList;

public class RicercaYTActivity extends Activity implements DialogCallback, SearchResultListener{

    protected static final String TAG = RicercaYTActivity.class.getSimpleName();
    /**
     * Null until the first non-null search result arrives, and replaced by each later one.
     */
    YouTubeResultAdapter adapter;
    private ListView listView;
    private HelperDialog helpDialog;



    @Override
    protected void onCreate( Bundle saveIstanceState ){

        super.onCreate( saveIstanceState );
        setContentView(R.layout.activity_prova_ricerca_yt);

        ArrayList<String> arr = new ArrayList<String>();
        arr.add( "Info" );
        arr.add( getString( R.string.yt_avviso ) );
        arr.add( getString( R.string.yt_avviso_2 ) );

        // The returned dialog is kept so onDismiss can cancel it.
        helpDialog = DialogUtils.showTrackDialog(
                this,
                arr,
                new Integer[]{R.drawable.null_image, R.drawable.info, R.drawable.info},
                "aiuto_youtube" );

            Button cercaBtn = (Button) this.findViewById(R.id.cercaBtn);
        Button cancelButton = (Button) this.findViewById(R.id.buttonCancelYTSearch);
        EditText cercaText = (EditText) this.findViewById(R.id.cercaYt);
        this.listView = (ListView) this.findViewById(R.id.lv);

        // A cache hint of 0 is a fully transparent colour, so the list's scrolling cache does not
        // paint a solid background behind the rows.
        this.listView.setCacheColorHint( 0 );
        cercaBtn.bringToFront();

        cancelButton.setOnClickListener( new CancelClickListener( this ) );
        // The search listener gets the text field directly and reads it only at click time.
        cercaBtn.setOnClickListener( new SearchClickListener( this, cercaText ) );
        this.listView.setOnItemClickListener( new ResultClickListener( this ) );

    }



    @Override
    public final void onSelected( int id ){

    }



    @Override
    public final void onDismiss(){
        if( helpDialog != null ) helpDialog.cancel();
    }



    @Override
    public final void onResultsLoaded( YouTubeResultAdapter videoAdapter ){

        // A null adapter leaves the previous results and the list untouched.
        if( videoAdapter != null ){
            adapter = videoAdapter;
            listView.setAdapter( adapter );
        }
    }


}
