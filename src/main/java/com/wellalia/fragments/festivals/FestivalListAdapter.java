/*
 * ArrayAdapter that draws each festival as a row with formatted start and end dates, highlighting
 * the list's checked row. Rows are inflated once and reused through a FestivalItemHolder kept in
 * the view's tag. The list given to the public constructor backs both ArrayAdapter and the
 * festivals field, so removeFestival edits the data the adapter displays before notifying it.
 */
package com.wellalia.fragments.festivals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalia.auditionjury.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class FestivalListAdapter extends ArrayAdapter<Festival> {
    /**
     * Static, so each new adapter's constructor overwrites the colours for every instance; getView
     * reads them.
     */
    private static int highlightColor;
    private static int plainColor;
    private int selectedPosition = -1;
    private Context context;
    private LayoutInflater inflater;
    private FestivalLoader loader;

    private FestivalItemHolder holder;
    /**
     * Day/month/year with 24-hour hours:minutes, in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    private List<Festival> festivals;

    private FestivalListAdapter(Context context, List<Festival> audio) {
        super(context, R.layout.recording_item_list, audio);
        java.text.DecimalFormat sdf = new DecimalFormat("#.##");
        this.context = context;
        highlightColor = this.context.getResources().getColor(R.color.gialloAudition);
        plainColor = this.context.getResources().getColor(R.color.White);
    }


    /**
     * Stores the loader that removeFestival requires, and keeps the list reference so removals
     * reach the adapter's own data.
     */
    public FestivalListAdapter(Context context, List<Festival> audio, FestivalLoader loader) {
        this(context, audio);
        this.loader = loader;
        this.festivals = audio;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {


        // A null convertView means no recycled row, so a new one is inflated and its holder built;
        // the inflater is fetched once and kept.
        if (convertView == null) {
            if (inflater == null) {
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // Inflate a new row view
            convertView = inflater.inflate(R.layout.festival_item_list, parent, false);


            holder = new FestivalItemHolder();
            holder.startDateView = (TextView) convertView.findViewById(R.id.dataInizio);
            holder.endDateView = (TextView) convertView.findViewById(R.id.dataFine);

        }
        else {
            // Recycled rows carry their holder in the tag set at the end of an earlier getView.
            holder = (FestivalItemHolder) convertView.getTag();
        }

        Festival festival = getItem(position);

        if (festival != null) {


            Date start = festival.getStartDate();
            if (start != null) {
                holder.startDateView.setText(dateFormat.format(start));

            }
            else
                holder.startDateView.setText("");

            Date end = festival.getEndDate();
            // Only state 6 shows an end date; state 6 without one shows "?", and any other state
            // shows "sospeso".
            if (end != null && festival.getState() == 6 ) {
                holder.endDateView.setText(dateFormat.format(end));
            }
            else if(festival.getState() == 6)
                holder.endDateView.setText("?");
            else
                holder.endDateView.setText("sospeso");

            // When nothing is checked, getCheckedItemPosition returns -1, which matches no row, so
            // every row gets the plain colour.
            if (parent != null) {
                int checked_position = ((ListView) parent).getCheckedItemPosition();
                if (checked_position == position) {
                    convertView.setBackgroundColor(highlightColor);
                } else {
                    convertView.setBackgroundColor(plainColor);

                }
            }

            // Attaching the holder here lets a later recycle of this view read it back.
            convertView.setTag(holder);
        }
        return convertView;
    }


    /**
     * Throws NullPointerException unless the three-argument constructor was used. Removes every
     * entry whose id equals the given festival's, so duplicates all go, then clears the selection
     * and refreshes the list.
     */
    public final void removeFestival(Festival festival) {
        if (loader != null) {
            if (festivals != null && !festivals.isEmpty()) {
                // An Iterator is used because removing inside a for-each loop would throw
                // ConcurrentModificationException.
                for (Iterator<Festival> iter = festivals.iterator(); iter.hasNext(); ) {
                    Festival comp = iter.next();
                    if (comp.getFestivalId() == festival.getFestivalId()) {
                        iter.remove();
                    }
                }
            }
            int removed_pos = selectedPosition;
            //remove line highlight. if not set to -1, the selectedPosition will still be holding the deleted item
            selectedPosition = -1;

            notifyDataSetChanged();
        } else
            throw new NullPointerException("FestivalSimpleListAdapter non è stato chiamato con il costruttore che include un FestivalsListWrapper");
    }

}
