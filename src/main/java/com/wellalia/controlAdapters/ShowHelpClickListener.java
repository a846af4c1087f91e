/*
 * Builds six image-and-text help pages with the listener's context and passes them, in list order,
 * to a DialogChain to show. Nothing happens while the bar has no listener, because the context
 * comes from the listener.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;

import com.chain.dialogs.DialogChain;
import com.wellalia.auditionjury.R;
import com.wellalia.utils.ChainedDialog;
import com.wellalia.utils.ImageDialog;

import java.util.ArrayList;

final class ShowHelpClickListener implements View.OnClickListener {
	private PlayControlBar owner;
	
	ShowHelpClickListener(PlayControlBar owner) {	this.owner = owner; }
	
	public final void onClick(View arg0) {
		if(owner.listener!=null){
			// The pages are created with the context the listener reports, not with the bar's own
			// context.
			Context callingContext = owner.listener.getListenerContext();
			ArrayList<ChainedDialog> images = new ArrayList<ChainedDialog>();
			images.add(new ImageDialog(callingContext, R.drawable.click_prima_nota, R.string.click_prima_nota));
			images.add(new ImageDialog(callingContext, R.drawable.click_prima_nota2, R.string.click_prima_nota2));
			images.add(new ImageDialog(callingContext, R.drawable.click_seconda_nota, R.string.click_seconda_nota));
			images.add(new ImageDialog(callingContext, R.drawable.click_seconda_nota2, R.string.click_seconda_nota2));
			images.add(new ImageDialog(callingContext, R.drawable.play_intervallo, R.string.play_intervallo));
			images.add(new ImageDialog(callingContext, R.drawable.esci_intervallo, R.string.esci_intervallo));
			new DialogChain(images).show();	
		}
	}
}
