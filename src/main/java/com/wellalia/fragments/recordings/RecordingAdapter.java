/*
 * Turns Recording objects into list rows that show the date, the name, the total score and, for
 * list types 3 and 4, the session name and the track title. getView reuses inflated rows through a
 * RecordingViewHolder stored as the row tag, and colours each row from the list's checked item and
 * the tracked positions. removeRecording drops matching entries from the backing list and
 * refreshes the rows; it works only on adapters built with the four-argument constructor.
 */
package com.wellalia.fragments.recordings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Gestisce la lista delle registrazioni.
 *
 * @see android.widget.ArrayAdapter
 */
public final  class RecordingAdapter extends ArrayAdapter<Recording> {

    /**the context*/
    private Context context;
    /**
     * With the default value 1 the title view is hidden; types 3 and 4 show the session name and
     * the track title.
     */
    private int listType = 1; 
    
    private RecordingsLoader loader;
	private List<Recording> recordings;
	 private LayoutInflater inflater;
	 private RecordingViewHolder holder;

    /**
     * costruttore
     *
     * @param context      the context
     * @param recordings       the recordings
     */
    public RecordingAdapter(Context context, List<Recording>recordings) {

        super(context, R.layout.recording_item_list, recordings);
        this.context = context;
        // The colours go into static fields, so every adapter instance shares the values loaded by
        // the most recent constructor call.
        sharedGreen = this.context.getResources().getColor(R.color.gialloAudition);
        sharedWhite= this.context.getResources().getColor(R.color.White);
        sharedOrange = this.context.getResources().getColor(R.color.arancioAudition);
       
    }
    
    /**
     * removeRecording needs this constructor: it sets the loader that method checks, and it keeps
     * the same list the ArrayAdapter displays, so removing from that list changes the rows shown.
     */
    public RecordingAdapter(Context context, List<Recording> recs, int listType, RecordingsLoader loader) {
    	this(context,recs);
    	
    		this.listType = listType;
    	
        this.loader = loader;
        this.recordings = recs;
    }
	

    /**
     * Row painted orange in getView; -1 means no row.
     */
    private int currentPosition = -1;
    private static int sharedGreen ;
	private static int sharedWhite;
	private static int sharedOrange;
    
    private int previousPosition = -1;
    
    /**
     * Takes the value of currentPosition when a recording is removed; a row at this position is
     * painted white first.
     */
    private int lastPosition = -1;
    /** il formato delle date */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    /** il numeric format*/
    private DecimalFormat df = new DecimalFormat("#.##");
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (inflater == null) {
				inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// The row is inflated with parent only for its layout params; false keeps it
			// unattached, because the ListView attaches the view itself.
			convertView = inflater.inflate(R.layout.recording_item_list, parent, false);
			holder = new RecordingViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.dataRegistrazione);
			holder.fileNameView = (TextView) convertView.findViewById(R.id.nomeWav);
			holder.scoreView = (TextView) convertView.findViewById(R.id.totalePunteggio);
			holder.titleView = (TextView) convertView.findViewById(R.id.nomePerformer);
			// trackNameView is looked up only for types 3 and 4, so in other lists it stays null.
			if(listType == 3
					||listType == 4){
				holder.trackNameView = (TextView) convertView.findViewById(R.id.nomeBrano);
			}
		} else {
			// A recycled row carries the holder that was stored in its tag at the end of an
			// earlier call.
			holder = (RecordingViewHolder) convertView.getTag();
		}
		Recording recording = getItem(position);
		// A null item leaves the row as it came, with no new text and no tag.
		if (recording != null) {
			
			 
			Date date = recording.getDate();
			if (date != null) {
				holder.dateView.setText(sdf.format(date));
			}
			holder.fileNameView.setText(recording.getName());
			double total = recording.getTotal();
			holder.scoreView.setText(df.format(total));
			// Other list types hide the title view; for types 3 and 4 a recording without a
			// session keeps whatever text the view already had.
			if(listType != 3 && listType != 4){
				holder.titleView.setVisibility(View.GONE);
			}else if(recording.getSession() != null){
				holder.titleView.setText(recording.getSession().getName());
			}
			
			

			// The colour steps run in order, and the last one that matches wins. A non-null parent
			// always overrides this white. Example: with the checked item at 2 and currentPosition
			// at 2, row 2 ends up orange.
			if (lastPosition == position) {
				convertView.setBackgroundColor(sharedWhite);
			}

			if (parent != null) {
				// parent must be a ListView, or the cast throws ClassCastException.
				ListView listView = (ListView) parent;
				int checked_position = listView.getCheckedItemPosition();
				if (checked_position == position) {
					convertView.setBackgroundColor(sharedGreen);
				} else {
					convertView.setBackgroundColor(sharedWhite);
				}
			}

			if (currentPosition != -1 && currentPosition == position) {
				convertView.setBackgroundColor(sharedOrange);
			}
			if(listType == 3
					||listType == 4){
		   Brano brano = recording.getBrano();
		   if(brano != null){
			   holder.trackNameView.setText(brano.getTitle());
			   holder.trackNameView.setVisibility(View.VISIBLE);
		   }
			}
			convertView.setTag(holder);
		}

		return convertView;
	}

    
    /**
     * Throws NullPointerException on an adapter built with the two-argument constructor. Every
     * entry with the same score id and contest id is removed, not just the first, through the
     * iterator so the loop does not hit ConcurrentModificationException. The tracked position then
     * moves to lastPosition before notifyDataSetChanged redraws the rows.
     */
    public final void removeRecording(Recording rec) {
		if (this.loader == null) {
			throw new java.lang.NullPointerException("RecordingSimpleListAdapter non è stato chiamato con il costruttore che include un RecordingsListWrapper");
		}
		if (recordings != null && ! recordings.isEmpty()) {
			Iterator<Recording> iterator = recordings.iterator();
			while (iterator.hasNext()) {
				Recording item = iterator.next();
				if (item.getScoreId() == rec.getScoreId() && item.getContestId() == rec.getContestId()) {
					iterator.remove();
				}
			}
		}
		lastPosition = currentPosition;
		currentPosition = -1;
		notifyDataSetChanged();
	}
}
