/*
 * Both selection callbacks have empty bodies, so calling them on this listener has no effect.
 */
package com.wellalia.fragments.recordings;

final class NoOpRecordingListener implements RecordingSelectionListener {

	@Override
	public final void onRecordingAdded(Recording rec) {}

	@Override
	public final void onRecordingsReset() {}
}
