/*
 * Runs the deletion chosen in the detail fragment and then updates that fragment. If the database
 * record is gone, or was not chosen, it disables every playback and action control and passes the
 * results to the fragment's callbacks. Each chosen step that failed adds a sentence to one
 * message, which is shown once, and the delete dialog is then dismissed.
 */
package com.wellalia.fragments.recordings;

import android.view.View;

final class DeleteRecordingClickListener implements View.OnClickListener{
	private RecordingDetailFragment fragment;
	
	DeleteRecordingClickListener(RecordingDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		boolean[]resultsArray = RecordingDeleter.deleteRecording(fragment.recording, fragment.getActivity(),
				fragment.deleteChoices);
		String deleteErrorText = "";
		// A false slot can mean failed or not attempted, so this also passes when only files were
		// chosen: with choices {false, true, false} the controls are locked and the callbacks are
		// told, although the record stays.
		if (resultsArray[0] || !fragment.deleteChoices[0]) {
			fragment.shareButton.setEnabled(false);
			fragment.playButton.setEnabled(false);
			fragment.stopButton.setEnabled(false);
			fragment.melodyViewButton.setEnabled(false);
			fragment.deleteButton.setEnabled(false);
			fragment.singAgainButton.setEnabled(false);
			if (fragment.playerView != null) {
				fragment.playerView.setEnabled(false);
			}
			fragment.callbacks.onRecordingDeleted(fragment.recording, resultsArray);
		} else{
			deleteErrorText+=" Errore nell'eliminare record dall'archivio.";
		}
		// A chosen file that the recording does not have also lands here, because the deleter
		// leaves that slot false.
		if (!resultsArray[1] && fragment.deleteChoices[1]) {
			deleteErrorText += " Errore nell'eliminare il file con la traccia originale.";
		}
		if (!resultsArray[2] && fragment.deleteChoices[2]) {
			deleteErrorText += " Errore nell'eliminare il file con la traccia synth.";
		}
		if (!deleteErrorText.trim().equals("")) {
			RecordingDetailFragment.showMessage(fragment, deleteErrorText);
		}
		if (fragment.deleteDialog != null)
			fragment.deleteDialog.dismiss();
	}
}
