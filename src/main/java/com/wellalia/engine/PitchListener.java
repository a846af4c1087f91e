/*
 * Callback for FileBufferThread: asked wantsPitch per buffer, then given pitches, samples,
 * timestamp, then onFrameEnd.
 */
package com.wellalia.engine;

public interface PitchListener {

    public abstract void onPitchDetected(double[] arrayPitch,
                                         double[] thePCMBLock, double timeProcessed);

    public boolean wantsPitch();

    public void onFrameEnd();

}
