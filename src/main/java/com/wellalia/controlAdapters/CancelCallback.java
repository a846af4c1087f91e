/*
 * Callback a hosting Context implements so click handlers can report a cancel request.
 */
package com.wellalia.controlAdapters;

public interface CancelCallback {

	void onCancelRequested();
}
