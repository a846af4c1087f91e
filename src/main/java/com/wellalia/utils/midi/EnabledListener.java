/*
 * Callback with one method that receives the new enabled flag.
 */
package com.wellalia.utils.midi;

public interface EnabledListener {
    public void onEnabledChanged(boolean enabled);

}
