package com.wellalia.engine;

/**
 * Called by Clock on its own thread at every tick, with the number of ticks since start().
 */
public interface TickListener {
    void onTick(int ticks);
}
