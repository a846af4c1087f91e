/*
 * Shows a dialog listing the channels of a KaraokeMidiPlayer, one per track reported by its
 * channel info. The dialog registers itself on the player through setLyricsListener, and channel
 * updates it receives are passed to the list adapter. ChannelsDismissListener clears that
 * registration when the dialog closes.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellalia.engine.ChannelListener;
import com.wellalia.engine.KaraokeMidiPlayer;

/**
 * dialog representing a channel selection system for a Karaoke Midi Player
 * 
 */
public final class ChannelsDialog extends BaseDialog implements ChannelListener {
	private MidiChannelListView channelsView;
	private int channelCount = 0;
	/**
	 * Package-visible so that ChannelsDismissListener can unregister from the same player.
	 */
	KaraokeMidiPlayer channelSource;

	public ChannelsDialog(Context context, KaraokeMidiPlayer source) {
		super(context);

		channelSource = source;
		channelCount = source.getChannelInfo().getTrackCount();
		String message = "channels da dialog: " + channelCount;
		channelsView = new MidiChannelListView(context, channelCount, source);
		// This registration stays in place until the dismiss listener set below clears it.
		source.setLyricsListener(this);

		channelsView.setPadding(10, 10, 10, 10);

		int width = context.getResources().getDisplayMetrics().widthPixels;
		LinearLayout scroll = new LinearLayout(context);
		// The width is 80% of the screen. For example, on a 1080-pixel-wide display it is 1080 -
		// 216 = 864 pixels.
		LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams((int) (width - width * 0.2f),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		channelsView.setLayoutParams(myLayoutParams);
		scroll.setOrientation(LinearLayout.VERTICAL);
		scroll.setLayoutParams(myLayoutParams);
		scroll.setVerticalScrollBarEnabled(true);
		scroll.addView(channelsView, myLayoutParams);

		setContentView(scroll, myLayoutParams);
		setOnDismissListener(new ChannelsDismissListener(this));
	}

	/**
	 * updateChannel passes a false flag with value zero, while updateChannelValue passes true with
	 * the given value.
	 */
	@Override
	public final void updateChannel(int channel) {
		((ChannelListAdapter) channelsView.getAdapter()).setChannelState(channel, false, 0);
	}

	@Override
	public final void updateChannelValue(int channel, int value) {
		((ChannelListAdapter) channelsView.getAdapter()).setChannelState(channel, true, value);
	}
}
