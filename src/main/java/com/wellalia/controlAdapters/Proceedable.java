package com.wellalia.controlAdapters;

/**
 * Implemented by the context that opens ResultDialog2; called when the user proceeds.
 */
public interface Proceedable {
    void onProceed();
}
