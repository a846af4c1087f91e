/*
 * Draws one row per MIDI channel and keeps each row's toggles, seek bar, icon and colours in step
 * with the list view's mute and solo maps and with this adapter's own checked list. getView copies
 * the three flags for a position into shared fields, then getRowView inflates or reuses a row, and
 * bindRow paints it from those fields. Any caller that binds without going through getView must
 * set the same fields first. setChannelState records a per-channel checked flag and the current
 * velocity, and refreshRow repaints one row on the UI thread through ChannelRowRefresher.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellalia.auditionjury.R;
import com.wellalia.engine.KaraokeMidiPlayer;

import java.util.ArrayList;

final class ChannelListAdapter extends ArrayAdapter<Boolean> {
	/**
	 * Channel last passed to setChannelState, or -1 before any call. When multi-solo is off, this
	 * is the channel that gets unchecked on the next call.
	 */
	private int lastSelected = -1;
	private ToggleButton channelToggle;
	KaraokeMidiPlayer midiState;
	/**
	 * Progress shown on the active seek bar of lit rows. It stays -1 until setChannelState
	 * supplies a value.
	 */
	private int velocity = -1;
	/**
	 * Per-row flags that are filled just before bindRow runs. bindRow reads these fields rather
	 * than taking them as arguments, so they must hold the values for the same position.
	 */
	Boolean currentChecked;
	boolean isChecked;
	boolean isSolo;
	final MidiChannelListView listView;
	private SeekBar velocitySeekBar;
	private SeekBar velocitySeekBar2;
	private ToggleButton soloToggle;
	private TextView channelLabel;
	private ImageView eventImage;
	private LayoutInflater inflater;
	final ArrayList<Boolean> checkedStates;
	final Context context;
	/**
	 * Holder of the row most recently built or reused. bindRow works on its own holder parameter
	 * instead.
	 */
	private ChannelViewHolder holder;

	/**
	 * The list passed in is both the adapter's backing data and checkedStates, so setting an entry
	 * also changes what getItem returns for that position.
	 */
	public ChannelListAdapter(final MidiChannelListView listView,
			final Context context, final ArrayList al,
			final KaraokeMidiPlayer midiState) {
		super(context, R.layout.item_channel_midi2, al);
		this.listView = listView;
		this.context = context;
		this.checkedStates = al;
		this.midiState = midiState;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// SparseBooleanArray.get returns false for a channel with no entry. Such a channel
		// therefore reads as off and not soloed.
		currentChecked = this.checkedStates.get(position);
		isChecked = this.listView.muteStates.get(position);
		isSolo = this.listView.soloStates.get(position);
		return getRowView(position, convertView, parent);
	}

	View getRowView(final int position, final View convertView,
			final ViewGroup parent) {
		View rowView = convertView;
		// The inflater is looked up once and then cached for later rows.
		if (this.inflater == null) {
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// A null convertView means there is no recycled row. In that case the views are found once
		// and stored in a holder set as the row's tag, so reused rows skip these lookups.
		if (rowView == null) {
			// reload the entire View
			rowView = this.inflater.inflate(R.layout.item_channel_midi2,
					parent, false);

			holder = new ChannelViewHolder();

			this.channelLabel = (TextView) rowView
					.findViewById(R.id.textMidiChannel);
			this.eventImage = (ImageView) rowView
					.findViewById(R.id.imageChannelEvent);
			velocitySeekBar = (SeekBar) rowView
					.findViewById(R.id.seekBarMidiVelocity);
			velocitySeekBar2 = (SeekBar) rowView
					.findViewById(R.id.seekBarMidiVelocity2);
			channelToggle = (ToggleButton) rowView
					.findViewById(R.id.toggleChannel);
			soloToggle = (ToggleButton) rowView
					.findViewById(R.id.toggleSoloChannel);

			holder.onSeekBar = velocitySeekBar;
			holder.offSeekBar = velocitySeekBar2;
			holder.nameText = channelLabel;
			holder.statusIcon = this.eventImage;
			// activeSeekBar starts as the on bar. bindRow repoints it to whichever bar it makes
			// visible.
			holder.activeSeekBar = velocitySeekBar;
			holder.muteToggle = channelToggle;
			holder.soloToggle = soloToggle;

			rowView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) rowView
					.getTag();
		}

		bindRow(rowView, holder, position);
		return rowView;
	}

	void bindRow(final View rowView, final ChannelViewHolder holder,
			final int position) {

		// Names come from the player's sparse array. A missing array or entry falls back to a
		// generic label, e.g. position 3 becomes "Channel 3".
		String channelName = null;
		if (this.listView.channelNames != null) {
			channelName = this.listView.channelNames.get(position);
		}

		if (channelName != null) {
			holder.nameText.setText(channelName);
		} else {
			holder.nameText.setText("Channel " + position);
		}

		if (this.isChecked) {
			holder.muteToggle.setChecked(true);
		} else {
			holder.muteToggle.setChecked(false);
		}
		final boolean primoSoloCliccato, notmutedOrSolo;

		// Outside solo mode, a row is lit when its on flag is set. In solo mode, a row is lit only
		// when it is soloed, whatever its on flag says. primoSoloCliccato is true in solo mode for
		// the rows that are not soloed. Example: with solo mode on, on=true and solo=false,
		// notmutedOrSolo is false (blue background, gray name) but primoSoloCliccato is true.
		notmutedOrSolo = (isChecked && !listView.soloMode)
				|| (listView.soloMode && isSolo);
		primoSoloCliccato = (isChecked && !listView.soloMode)
				|| (listView.soloMode && !isSolo);

		// se la traccia è individualmente non muted o è uno dei solo-cliccati
		if (notmutedOrSolo) {
			holder.offSeekBar.setVisibility(View.GONE);
			holder.onSeekBar.setVisibility(View.VISIBLE);
			holder.activeSeekBar = holder.onSeekBar;
			rowView.setBackgroundColor(listView.whiteColor);
			holder.nameText.setTextColor(listView.bordeauxColor);
		} else { // se la traccia è muted
			holder.offSeekBar.setVisibility(View.VISIBLE);
			holder.onSeekBar.setVisibility(View.GONE);
			holder.activeSeekBar = holder.offSeekBar;
			rowView.setBackgroundColor(listView.blueColor);
			holder.nameText.setTextColor(listView.grayColor);
		}

		// The bar is display only: it is disabled for touch and given the 0–127 range of MIDI
		// velocity values.
		holder.activeSeekBar.setEnabled(false);
		holder.activeSeekBar.setIndeterminate(false);
		holder.activeSeekBar.setMax(127);

		if (this.isSolo) {
			holder.soloToggle.setChecked(true);
		} else {
			holder.soloToggle.setChecked(false);
		}
		// Lit rows show the on icon with the stored velocity. Outside solo mode, an off row also
		// shows on when it is marked in checkedStates. In solo mode, every non-soloed row shows on
		// too. All remaining rows show off with zero progress.
		if (notmutedOrSolo == true) {
			holder.statusIcon.setImageResource(R.drawable.on_18);
			holder.activeSeekBar.setProgress(velocity);
		} else if ((currentChecked && !isChecked) || primoSoloCliccato == true) {
			holder.activeSeekBar.setProgress(velocity);
			holder.statusIcon.setImageResource(R.drawable.on_18);
		} else {
			holder.statusIcon.setImageResource(R.drawable.off_18);
			holder.activeSeekBar.setProgress(0);
		}

		// A channel not marked by setChannelState ends up off with zero progress, overriding the
		// branch above. MidiChannelListView fills the list with false, so every row starts with
		// the off icon.
		if (currentChecked == false) {
			holder.statusIcon.setImageResource(R.drawable.off_18);
			holder.activeSeekBar.setProgress(0);
		}

		// Toggle button di abilitazione disabilitazione singola
		if (holder != null) {
			// Listeners are rebound on every bind, so a recycled row acts on its current position
			// and not on the one it was built for.
			bindOnOffButton(holder.muteToggle, position);
		}

		// Toggle button di solo
		if (holder != null) {
			holder.soloToggle.setOnClickListener(new ChannelButtonClickListener(
					this, position, ChannelButtonType.SOLOS));
		}
	}

	public final void bindOnOffButton(final ToggleButton button,
			final int position) {
		button.setOnClickListener(new ChannelButtonClickListener(this, position,
				ChannelButtonType.ONOFF));
	}

	/**
	 * Without multi-solo, the previously selected channel is unchecked, so at most one stays
	 * checked. Repeating the same channel leaves it as just set.
	 */
	public final void setChannelState(final int channel, final boolean checked,
			final int velocity) {
		this.checkedStates.set(channel, checked);
		// Velocity is one value shared by all rows, so any lit row bound later shows the latest
		// velocity.
		this.velocity = velocity;
		// Example without multi-solo: calls for channel 2 and then channel 5 leave entry 2 false
		// and entry 5 as given. Only the channel named in this call is repainted here.
		if (listView.allowMultiSolo || lastSelected == -1 || lastSelected == channel) {

		} else {
			this.checkedStates.set(lastSelected, false);
		}
		lastSelected = channel;
		refreshRow(channel);
	}

	public final void refreshRow(final int channel) {
		// The context must be an Activity, because the refresh is handed to runOnUiThread so that
		// callers on any thread can use it.
		final Activity act = (Activity) this.context;
		act.runOnUiThread(new ChannelRowRefresher(this, channel));

	}

}
