/*
 * Click handler that shows a fixed sequence of help pages for the play control bar. On click it
 * reads the listener from the host PlayControlBar and builds one ImageDialog per image and text
 * resource pair with the listener's context. It then hands the ordered list to a DialogChain to
 * show.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;

import com.chain.dialogs.DialogChain;
import com.wellalia.auditionjury.R;
import com.wellalia.utils.ChainedDialog;
import com.wellalia.utils.ImageDialog;

import java.util.ArrayList;

final class PlayControlHelpClickListener implements View.OnClickListener {

	private PlayControlBar host;

	PlayControlHelpClickListener( PlayControlBar host )
	{

		this.host = host;
	}

	@Override
	public final void onClick( View v )
	{

		// Without a listener there is no context to build the dialogs with, so the click does
		// nothing.
		if (host.listener != null)
		{

			Context c2 = host.listener.getListenerContext();

			// The chain receives the pages in the order they are added below, so reordering or
			// adding help pages means editing these adds.
			ArrayList<ChainedDialog> dialogs = new ArrayList<ChainedDialog>();

			dialogs.add(new ImageDialog(c2, R.drawable.buona_nota, R.string.buona_nota));
			// The first two pages use the same image with different texts.
			dialogs.add(new ImageDialog(c2, R.drawable.buona_nota, R.string.colori_giudizio));
			dialogs.add(new ImageDialog(c2, R.drawable.intervallo, R.string.intervallo));
			dialogs.add(new ImageDialog(c2, R.drawable.tenuta, R.string.tenuta));
			dialogs.add(new ImageDialog(c2, R.drawable.min_max, R.string.min_max));
			dialogs.add(new ImageDialog(c2, R.drawable.finestra, R.string.finestra));
			dialogs.add(new ImageDialog(c2, R.drawable.segnale, R.string.segnale));
			dialogs.add(new ImageDialog(c2, R.drawable.linea_freq, R.string.linea_freq));
			dialogs.add(new ImageDialog(c2, R.drawable.play_control_1, R.string.play_control_1));
			dialogs.add(new ImageDialog(c2, R.drawable.play_control_2, R.string.play_control_2));
			dialogs.add(new ImageDialog(c2, R.drawable.play_control_3, R.string.play_control_3));
			dialogs.add(new ImageDialog(c2, R.drawable.play_control_4, R.string.play_control_4));
			dialogs.add(new ImageDialog(c2, R.drawable.play_control_5, R.string.play_control_5));
			dialogs.add(new ImageDialog(c2, R.drawable.play_control_6, R.string.play_control_6));
			dialogs.add(new ImageDialog(c2, R.drawable.play_control_7, R.string.play_control_7));

			new DialogChain(dialogs).show();
		}
	}
}
