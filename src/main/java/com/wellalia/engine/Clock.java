package com.wellalia.engine;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Periodic timer: from start() to stop(), a thread calls every listener once per period (in
 * seconds, given to the constructor), passing the ticks counted since start().
 */
public class Clock implements Runnable {
    private final long periodMs;
    private final CopyOnWriteArrayList<TickListener> listeners = new CopyOnWriteArrayList<TickListener>();
    private volatile Thread runner;

    public Clock(float periodSeconds) {
        periodMs = Math.max(1L, (long) (periodSeconds * 1000));
    }

    public final void addListener(TickListener listener) {
        listeners.add(listener);
    }

    public final synchronized void start() {
        if (runner == null) {
            runner = new Thread(this, "clock");
            runner.start();
        }
    }

    public final synchronized void stop() {
        runner = null;
    }

    @Override
    public final void run() {
        int ticks = 0;
        while (runner == Thread.currentThread()) {
            try {
                Thread.sleep(periodMs);
            } catch (InterruptedException e) {
                return;
            }
            ticks++;
            for (TickListener l : listeners) {
                if (runner == Thread.currentThread()) {
                    l.onTick(ticks);
                }
            }
        }
    }
}
