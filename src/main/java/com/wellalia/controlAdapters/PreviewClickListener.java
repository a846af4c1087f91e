/*
 * Click handler that builds a new preview dialog for the ToccaADialog's current song, stores it in
 * currentDialog and shows it.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {

	private ToccaADialog dialog;

	PreviewClickListener( ToccaADialog dialogo_brani_da_eseguire )
	{

		dialog = dialogo_brani_da_eseguire;
	}

	@Override
	public final void onClick( View v )
	{

		dialog.currentDialog = dialog.createPlaybackDialog();
		dialog.currentDialog.show();
	}
}
