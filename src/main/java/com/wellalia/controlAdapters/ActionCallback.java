/*
 * Single-method callback interface whose onAction hook takes no arguments and returns nothing.
 */
package com.wellalia.controlAdapters;

public interface ActionCallback {
    public void onAction();
}
