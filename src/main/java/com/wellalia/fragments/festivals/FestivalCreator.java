/*
 * Parcelable creator that rebuilds a Festival from a Parcel and allocates typed Festival arrays.
 */
package com.wellalia.fragments.festivals;

import android.os.Parcel;
import android.os.Parcelable;

final class FestivalCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel in) {
        return new Festival(in);
    }

    public final Object[] newArray(int size) {
        return new Festival[size];
    }

}
