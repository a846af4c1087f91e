/*
 * Runnable that copies the ToccaADialog's participant, song and phase names into its three
 * TextViews; updateViews runs it on the UI thread.
 */
package com.wellalia.controlAdapters;

final class UpdateTextRunnable implements Runnable {

	private ToccaADialog dialog;

	UpdateTextRunnable( ToccaADialog dialogo_tocca_a )
	{

		dialog = dialogo_tocca_a;
	}

	@Override
	public final void run( )
	{

		dialog.participantView.setText(dialog.participantName);
		dialog.songView.setText(dialog.songName);
		dialog.phaseView.setText(dialog.phaseName);
	}
}
