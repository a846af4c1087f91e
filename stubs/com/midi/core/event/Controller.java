/*
 * Stands in for the MIDI file library the app uses: control change event (0xBn).
 */
package com.midi.core.event;

public class Controller extends ChannelEvent {

    private final int controllerType;
    private final int value;

    public Controller(long tick, int channel, int controllerType, int value) {
        super(tick, channel);
        this.controllerType = controllerType;
        this.value = value;
    }

    public int getControllerType() {
        return controllerType;
    }

    public int getValue() {
        return value;
    }
}
