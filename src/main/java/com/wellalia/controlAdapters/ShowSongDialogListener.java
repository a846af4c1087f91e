/*
 * Click handler that builds a new song chooser through ToccaADialog.createSongDialog on each click
 * and shows it.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ShowSongDialogListener implements View.OnClickListener {

	private ToccaADialog dialog;

	ShowSongDialogListener( ToccaADialog dialogo_brani_da_eseguire )
	{

		dialog = dialogo_brani_da_eseguire;
	}

	@Override
	public final void onClick( View v )
	{

		dialog.createSongDialog().show();
	}
}
