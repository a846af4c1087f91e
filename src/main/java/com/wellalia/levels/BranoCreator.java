/*
 * Parcelable creator for Brano: rebuilds one through its Parcel constructor and allocates Brano
 * arrays.
 */
package com.wellalia.levels;

import android.os.Parcel;
import android.os.Parcelable;

final class BranoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new Brano(source);
	}
	@Override
	public final Object[] newArray(int size) {
		return new Brano[size];
	}
}
