package com.wellalia.controlAdapters;

import android.app.Dialog;
import android.content.Context;

import com.wellalia.auditionjury.R;

/**
 * classe estendibile con temi e configurazioni di base
 *
 */
public class BaseDialog extends Dialog {

	/**
	 * Both constructors apply WhiteCustomDialogTheme. The byte argument is ignored and only
	 * selects the overload.
	 */
	public BaseDialog(Context context) {
		super(context, R.style.WhiteCustomDialogTheme);
	}
	
	//overloaded con un parametro segnaposto, stesso tema
	public BaseDialog(Context context, byte a) {
		super(context, R.style.WhiteCustomDialogTheme);
	}

	
}
