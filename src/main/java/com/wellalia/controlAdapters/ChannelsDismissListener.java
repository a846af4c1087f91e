/*
 * On dismiss, clears the player listener that ChannelsDialog registered, so the player no longer
 * holds the closed dialog.
 */
package com.wellalia.controlAdapters;

import android.content.DialogInterface;

final class ChannelsDismissListener implements DialogInterface.OnDismissListener {
	private ChannelsDialog dialog;
	
	ChannelsDismissListener(ChannelsDialog d) { dialog = d; }

	@Override
	public final void onDismiss(DialogInterface di) {
		dialog.channelSource.setLyricsListener(null);
	}

}
