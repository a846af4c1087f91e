/*
 * Click handler that passes the owning ToccaADialog's context and its Competition to
 * Competition.showLevelStart.
 */
package com.wellalia.controlAdapters;

import android.view.View;

import com.wellalia.levels.Competition;

final class InfoClickListener implements View.OnClickListener {

	private ToccaADialog dialog;

	InfoClickListener( ToccaADialog dialogo_brani_da_eseguire )
	{

		dialog = dialogo_brani_da_eseguire;
	}

	@Override
	public final void onClick( View v )
	{

		Competition.showLevelStart(dialog.getContext(), dialog.info);
	}
}
