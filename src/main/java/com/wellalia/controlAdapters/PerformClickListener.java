/*
 * Click handler for the perform button: it reports a cancel request to the context through
 * CancelCallback, then cancels the ToccaADialog.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;

final class PerformClickListener implements View.OnClickListener {

	private ToccaADialog					dialog;

	private Context	context;

	PerformClickListener( ToccaADialog dialogo_brani_da_eseguire, Context _context )
	{

		dialog = dialogo_brani_da_eseguire;
		context = _context;
	}

	/**
	 * The context given to the constructor must implement CancelCallback, or the cast throws
	 * ClassCastException; the callback runs before the dialog is cancelled.
	 */
	@Override
	public final void onClick( View v )
	{

		((CancelCallback)context).onCancelRequested();
		dialog.cancel();
	}
}
