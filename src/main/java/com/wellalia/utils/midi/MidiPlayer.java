/*
 * Drives a Clock at rate 1.0 and, on each tick it reports, writes a clock message through JniMidi;
 * a failed write stops playback. startPlayback opens the sequencer when it has no device and then
 * starts the clock, and stopPlayback closes it and stops the clock.
 */
package com.wellalia.utils.midi;

import com.midi.core.util.MidiUtil;
import com.wellalia.engine.Clock;
import com.wellalia.engine.Sequencer;
import com.wellalia.engine.TickListener;
import com.wellalia.jni.JniMidi;

public class MidiPlayer implements TickListener {

    private static final String TAG = MidiPlayer.class.getSimpleName();
    private Clock clock;
    private Sequencer  player;
    private byte[] midiData;

    public MidiPlayer() {
        clock = new Clock(1.0F);
        player = new Sequencer();
        clock.addListener(this);
    }

    @Override
    public final void onTick(int ticks) {
        midiData = MidiUtil.clockMessage();
        boolean commit = JniMidi.midiWrite(midiData);
        if (!commit) {
            stopPlayback();
        }
    }

    public final void startPlayback() {
        if (player != null && player.getDevice() == null) {
            player.open();
            try {
				// Blocks the calling thread for 300 ms after opening; an interrupt is only
				// printed, and the clock still starts.
				Thread.sleep(300);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
        }
        clock.start();
    }

    public final void stopPlayback() {
        if (player != null && player.getDevice() != null) {
            player.close();
        }
        clock.stop();
    }
}
