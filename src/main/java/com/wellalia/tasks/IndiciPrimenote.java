/*
 * Holds an inclusive start and end index pair for one segment and carries it through Android
 * Parcels, writing and reading start before end. A static lookup finds which pair in a list covers
 * a value.
 */
package com.wellalia.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IndiciPrimenote implements Parcelable {

    private int start;
    private int end;

    public IndiciPrimenote(int in, int fin) {
        start = in;
        end = fin;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected IndiciPrimenote(Parcel in) {
        start = in.readInt();
        end = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Scrive gli indici di inizio e fine nel parcel
     *
     * @param dest Parcel di destinazione
     * @param flags Flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
    }
    
    public final static Parcelable.Creator<IndiciPrimenote> CREATOR = new IndiciPrimenoteCreator();

    /**
     * Returns the position of the first pair whose inclusive range holds value, or -1; with [0,4]
     * and [5,9], 5.0 gives 1 and 9.5 gives -1.
     */
    public static int indexContaining(ArrayList<IndiciPrimenote> list, float value) {

        int index = 0;

        for (IndiciPrimenote n : list) {
            if (value >= n.start && value <= n.end)
                return index;
            index++;
        }
        return -1;
    }
}
