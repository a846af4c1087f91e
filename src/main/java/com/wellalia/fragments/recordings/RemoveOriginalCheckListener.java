/*
 * Copies a checkbox state into slot 1 of the detail fragment's deleteChoices, which decides
 * whether RecordingDeleter removes the original track file.
 */
package com.wellalia.fragments.recordings;

import android.widget.CompoundButton;

final class RemoveOriginalCheckListener implements
		CompoundButton.OnCheckedChangeListener {
    private RecordingDetailFragment fragment;

    RemoveOriginalCheckListener(RecordingDetailFragment fragment) {
        this.fragment = fragment;
    }
		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			fragment.deleteChoices[1] = isChecked;
		}
}
