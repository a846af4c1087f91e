/*
 * Copies a checkbox state into slot 2 of the detail fragment's deleteChoices, which decides
 * whether RecordingDeleter removes the synth track file.
 */
package com.wellalia.fragments.recordings;

import android.widget.CompoundButton;

final class RemoveSynthCheckListener implements
		CompoundButton.OnCheckedChangeListener {
    private RecordingDetailFragment fragment;

    RemoveSynthCheckListener(RecordingDetailFragment fragment) {
        this.fragment = fragment;
    }

		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			fragment.deleteChoices[2] = isChecked;
		}
}
