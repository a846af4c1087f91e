/*
 * Rebuilds IndiciPrimenote objects from a Parcel and makes typed arrays of them for the CREATOR
 * field.
 */
package com.wellalia.tasks;

import android.os.Parcel;
import android.os.Parcelable;

final class IndiciPrimenoteCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new IndiciPrimenote(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IndiciPrimenote[size];
    }
}
