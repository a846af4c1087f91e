/*
 * Rebuilds Recording objects from a Parcel through Recording's parcel constructor; newArray
 * returns a Recording array so that typed arrays of parcelled recordings can be created.
 */
package com.wellalia.fragments.recordings;

import android.os.Parcel;
import android.os.Parcelable;

/** The implementation of the {@link Parcelable.Creator} */
final class RecordingParcelCreator implements Parcelable.Creator{

	@Override
	public final Object createFromParcel(Parcel source) {
		return new Recording(source);
	}
	@Override
	public final Object[] newArray(int size) {
		return new Recording[size];
	}

}
