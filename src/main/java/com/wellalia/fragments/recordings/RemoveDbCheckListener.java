/*
 * Copies a checkbox state into slot 0 of the detail fragment's deleteChoices, which decides
 * whether RecordingDeleter removes the database entries when deletion runs.
 */
package com.wellalia.fragments.recordings;

import android.widget.CompoundButton;

final class RemoveDbCheckListener implements CompoundButton.OnCheckedChangeListener{
    private RecordingDetailFragment fragment;
RemoveDbCheckListener(RecordingDetailFragment fragment){
    this.fragment  =fragment;
}

		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			fragment.deleteChoices[0] = isChecked;
		}
}
