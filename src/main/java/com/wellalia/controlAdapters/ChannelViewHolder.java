/*
 * Caches a channel row's views as the row's tag. activeSeekBar points at whichever of onSeekBar or
 * offSeekBar bindRow last made visible.
 */
package com.wellalia.controlAdapters;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

final class ChannelViewHolder {

	ToggleButton soloToggle;
	ToggleButton muteToggle;
	SeekBar activeSeekBar;
	ImageView statusIcon;
	TextView nameText;
	SeekBar onSeekBar;
	SeekBar offSeekBar;

}
