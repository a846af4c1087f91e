/*
 * Tests the singing screen's karaoke menu with the MIDI synth's input replaced by the SynthInput
 * shadow, which keeps every message written to it so tests can count note-ons per channel. Set-up
 * registers the help pages through HelpManager, then opens the audition on an imported karaoke
 * file through AuditionTest's helpers. Because the audition opens its help dialog first, the mixer
 * and menu tests dismiss it before using the menu. The menu helper taps an entry by its text,
 * listen plays about a second of backing and then pauses it, and row builds a mixer row so its
 * toggles can be clicked.
 */
package com.wellalia.activities;

import static com.wellalia.activities.AuditionTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.supertooltips.ToolTipView;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.ChannelsDialog;
import com.wellalia.controlAdapters.MidiChannelListView;
import com.wellalia.controlAdapters.HelperDialog;
import com.wellalia.jni.JniMidi;
import com.wellalia.pro.HelpManager;
import com.wellalia.pro.PreferencesLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The karaoke controls of the singing screen: channel mixer, lyric size, effects, help tours. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KaraokeControlsTest.SynthInput.class, instrumentedPackages = "com.wellalia.jni")
public class KaraokeControlsTest {

	/** The synth library's input: records the MIDI messages the player writes to it. */
	@Implements(JniMidi.class)
	public static class SynthInput {
		/**
		 * A copy-on-write list lets the test stream over and clear the messages while writes may
		 * still arrive during playback.
		 */
		static final List<byte[]> messages = new CopyOnWriteArrayList<>();

		/**
		 * An empty replacement, so none of JniMidi's own static set-up runs under the test.
		 */
		@Implementation
		protected static void __staticInitializer__() {
		}

		@Implementation
		protected static boolean midiWrite(byte[] bytes) {
			// The bytes are cloned so that later reuse of the caller's array cannot alter a
			// recorded message.
			messages.add(bytes.clone());
			return true;
		}

		static long noteOns(int channel) {
			// The status byte is masked to 0–255 and compared with 0x90 | channel, the MIDI
			// note-on for that channel (for example, channel 1 gives 0x91). In MIDI a velocity of
			// zero acts as a note-off, so only m[2] > 0 is counted.
			return messages.stream().filter(m -> (m[0] & 0xff) == (0x90 | channel) && m[2] > 0).count();
		}
	}

	private AuditionWithSelectorActivity a;

	@Before
	public void singingScreen() throws Exception {
		device();
		// the start screen's first run registers the help pages and tips, unseen
		HelpManager help = new HelpManager(RuntimeEnvironment.getApplication());
		help.verifyAll();
		help.close();
		a = audition(importKar("canali.kar"));
	}

	/** Taps the entry with that button text in the screen's menu. */
	private void menu(int buttonText) {
		((ViewGroup) a.recordButton.getParent()).getChildAt(2).performClick();
		String text = a.getString(buttonText);
		// The entry is searched for in the latest dialog's window by exact text; contentEquals
		// also compares styled CharSequence text.
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
		assertNotNull("menu entry " + text, button);
		button.performClick();
	}

	/** Plays the backing in listening mode for about a second, then pauses it. */
	private void listen(MidiChannelListView rows) throws Exception {
		SynthInput.messages.clear();
		a.findViewById(R.id.ButtonStartPlayKaraoke).performClick();
		// waitFor returns whether the condition came true within the timeout.
		assertTrue(waitFor(3000, () -> a.session.isPlaying()));
		// The adapter reports each channel's activity as a Boolean item, and either of the two
		// channels showing TRUE is enough.
		assertTrue("a channel shows activity", waitFor(1500, () ->
				Boolean.TRUE.equals(rows.getAdapter().getItem(0)) || Boolean.TRUE.equals(rows.getAdapter().getItem(1))));
		// The condition is never true, so this simply lets playback run for a full second.
		waitFor(1000, () -> false);
		// A second click on the same button pauses playback.
		a.findViewById(R.id.ButtonStartPlayKaraoke).performClick();
		assertTrue(waitFor(3000, () -> !a.session.isPlaying()));
	}

	private static View row(MidiChannelListView rows, int channel, int button) {
		// A fresh row view is built through the adapter for that channel's position, and clicking
		// its button acts on the adapter's own channel state.
		return rows.getAdapter().getView(channel, null, rows).findViewById(button);
	}

	@Test
	public void mixerMutesAndSolosChannels() throws Exception {
		// The help dialog is dismissed first, so the latest dialog after the menu tap is the
		// mixer.
		ShadowDialog.getLatestDialog().dismiss();
		menu(R.string.karaoke_btn_canali);
		Dialog mixer = ShadowDialog.getLatestDialog();
		assertTrue(mixer instanceof ChannelsDialog && mixer.isShowing());
		MidiChannelListView rows = find(mixer.getWindow().getDecorView(), MidiChannelListView.class);
		// The imported file has two channels.
		assertEquals("melody and bass", 2, rows.getCount());

		row(rows, 1, R.id.toggleChannel).performClick(); // mute the bass
		listen(rows);
		assertTrue(SynthInput.noteOns(0) > 0);
		assertEquals("muted bass sends no note-on", 0, SynthInput.noteOns(1));

		// Solo is set on the bass while it is still muted from above; the assertions expect the
		// melody silent and the bass sounding.
		row(rows, 1, R.id.toggleSoloChannel).performClick(); // the bass alone
		listen(rows);
		assertEquals("melody silenced by the solo", 0, SynthInput.noteOns(0));
		assertTrue(SynthInput.noteOns(1) > 0);
	}

	@Test
	public void menuSetsLyricSizeAndTogglesEffects() throws Exception {
		ShadowDialog.getLatestDialog().dismiss();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		menu(R.string.karaoke_btn_piu);
		// Each entry moves the lyric size by one point: 26 after "più", then 25 and 24 after two
		// "meno".
		assertEquals(26f, prefs.getFloat("key_font_size_lyric", 0), 0);
		menu(R.string.karaoke_btn_meno);
		menu(R.string.karaoke_btn_meno);
		assertEquals(24f, prefs.getFloat("key_font_size_lyric", 0), 0);

		// The current state is read first because the entry's label depends on it, so the test
		// works whichever way effects start.
		boolean effects = PreferencesLoader.loadWaitSounds(prefs);
		menu(effects ? R.string.disattiva_effetti : R.string.attiva_effetti);
		assertEquals(!effects, PreferencesLoader.loadWaitSounds(prefs));
		menu(effects ? R.string.attiva_effetti : R.string.disattiva_effetti); // the entry now offers the way back
		assertEquals(effects, PreferencesLoader.loadWaitSounds(prefs));
	}

	@Test
	public void helpToursShowOnTheSingingScreen() throws Exception {
		assertTrue("the audition's help page", ShadowDialog.getLatestDialog() instanceof HelperDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		assertNotNull("the play tour's first tip", find(a.getWindow().getDecorView(), ToolTipView.class));
		// Once the play tour is shown, help_seek counts as seen, while the recording tip stays
		// unseen until the mode switch is pressed.
		assertFalse(HelpManager.getState(a, "help_seek").isUnseen());
		assertTrue(HelpManager.getState(a, "help_primo_record_switch").isUnseen());
		a.findViewById(R.id.ButtonSwitchPlayRecordMode).performClick();
		assertFalse("the recording tip", HelpManager.getState(a, "help_primo_record_switch").isUnseen());
	}
}
