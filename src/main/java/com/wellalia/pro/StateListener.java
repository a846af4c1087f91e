/*
 * Contract for receiving integer state changes and reporting whether the receiver is active.
 */
package com.wellalia.pro;

public interface StateListener {
    void onStateChanged(int state);

    boolean isActive();
}
