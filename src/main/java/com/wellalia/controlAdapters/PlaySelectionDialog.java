/*
 * Dialog with a three-option spinner and play, stop and exit buttons. SpinnerSelectionListener
 * stores the chosen position in selectedIndex, and the play button passes that value to the
 * PlaybackListener. As a result, play receives 0, 1 or 2, following the order of the spinner's
 * strings.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.wellalia.auditionjury.R;

public class PlaySelectionDialog extends BaseDialog {
	String tag = PlaySelectionDialog.class.getSimpleName();
	/**
	 * Stays 0 until the spinner reports a selection.
	 */
	int selectedIndex=0;
	public PlaySelectionDialog(Context context) {
		super(context);
		this.setContentView(R.layout.play_button_layout);
		// Attaches a second layout to the window's root view, in addition to the content view set
		// above.
		this.getWindow().getLayoutInflater().inflate(R.layout.scelta_orig_synth_brano, ((ViewGroup)getWindow().getDecorView().getRootView()));
		Spinner sceltaPlay = (Spinner) findViewById(R.id.spinnerSceltaBranoTodo);
		String[] spinnerArrayScelta = new String[]{getContext().getString(R.string.originale),getContext().getString(R.string.synth),getContext().getString(R.string.entrambe)};
		ArrayAdapter<String> playScelteSpinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArrayScelta);
		playScelteSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sceltaPlay.setAdapter(playScelteSpinnerAdapter);
		sceltaPlay.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		
		Button buttonPlay = (Button) findViewById(R.id.ButtonPlay);
		Button buttonStop = (Button) findViewById(R.id.ButtonStop);
		Button buttonEsci = (Button) findViewById(R.id.ButtonEsci);
		buttonPlay.setOnClickListener(new PlaySelectionPlayClickListener(this));
		buttonStop.setOnClickListener(new PlaySelectionStopClickListener(this));
		buttonEsci.setOnClickListener(new PlaySelectionExitClickListener(this));
	}

	/**
	 * This can stay null; every button handler checks it before calling.
	 */
	PlaybackListener listener;
	public final void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

}
