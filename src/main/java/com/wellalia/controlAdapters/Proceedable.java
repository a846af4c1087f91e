package com.wellalia.controlAdapters;

/**
 * Implemented by the context that opens PerformanceResultDialog; called when the user proceeds.
 */
public interface Proceedable {
    void onProceed();
}
