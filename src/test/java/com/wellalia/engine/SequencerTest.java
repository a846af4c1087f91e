package com.wellalia.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellalia.utils.midi.MidiPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The synth library (JniMidi) as the MIDI players drive it through Sequencer. */
@RunWith(RobolectricTestRunner.class)
public class SequencerTest {

	@Test
	public void synthStartsTakesMessagesRendersAndStops() throws Exception {
		MidiPlayer player = new MidiPlayer();
		player.startPlayback(); // midiInit, then the render loop (midiRender into an AudioTrack)
		player.onTick(1); // a clock message through midiWrite; a refused one would close the synth
		Thread.sleep(100);
		assertTrue(rendering()); // the loop ends as soon as midiRender gives nothing
		player.stopPlayback(); // midiShutdown
		assertFalse(rendering());
	}

	private static boolean rendering() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("synth-render") && t.isAlive()) {
				return true;
			}
		}
		return false;
	}
}
