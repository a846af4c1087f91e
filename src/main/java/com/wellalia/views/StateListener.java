package com.wellalia.views;

/**
 * An interface that has two events: onStart and onStop.
 */
public interface StateListener {

    /**
     * Event fired when the effect starts.
     */
    public abstract void onStart();

    /**
     * Event fired when the effect stops.
     */
    public abstract void onStop();

}
