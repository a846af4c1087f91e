/*
 * Dialog button handler that opens the mobile Facebook site through an ACTION_VIEW intent started
 * from the given context, used for the authentication-retry error.
 */
package com.wellalia.utils.fb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenFacebookClickListener implements DialogInterface.OnClickListener {
	
	private Context context;
	
	OpenFacebookClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW, FacebookShareHelper.FACEBOOK_URL);
        context.startActivity(intent);
    }

}
