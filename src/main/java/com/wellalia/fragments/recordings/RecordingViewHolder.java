/*
 * Caches one row's text views so that getView looks them up only when a row is inflated;
 * trackNameView stays null for list types other than 3 and 4.
 */
package com.wellalia.fragments.recordings;

import android.widget.TextView;

final class RecordingViewHolder {
	TextView dateView, fileNameView, scoreView, titleView, trackNameView;
}
