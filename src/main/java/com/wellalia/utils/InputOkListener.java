/*
 * Ok handler of the input dialog; it reads the EditText at the moment of the press.
 */
package com.wellalia.utils;

import android.content.DialogInterface;
import android.widget.EditText;

final class InputOkListener implements DialogInterface.OnClickListener {
	
	private EditText input;
	private InputCallback callback;

	InputOkListener(EditText input, InputCallback callback){
		this.input = input;
		this.callback = callback;
	}
	public final void onClick(DialogInterface dialog, int id) {
		String enteredText = input.getText().toString();
		// Validation decides the branch, so each press calls exactly one of onInputAccepted or
		// onInputRejected; the callback must not be null.
		if(callback.isValidInput(enteredText)) {
			callback.onInputAccepted(enteredText);
		} else {
			callback.onInputRejected();
		}
	}
}
