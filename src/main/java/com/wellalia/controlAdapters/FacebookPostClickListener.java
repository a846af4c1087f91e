/*
 * Posts the owner's score and brano through a FacebookShareHelper built from the hosting activity
 * and its application, then cancels the post dialog if one exists. The owner's context must be an
 * Activity whose application is a FacebookApplication, or the casts throw ClassCastException.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;
import android.view.View;

import com.wellalia.utils.fb.FacebookApplication;
import com.wellalia.utils.fb.FacebookShareHelper;

final class FacebookPostClickListener implements View.OnClickListener {

  private ResultDialog owner;

  FacebookPostClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    final FacebookApplication fb = (FacebookApplication) ((Activity) owner.context)
        .getApplication();
    final FacebookShareHelper helper = new FacebookShareHelper(fb,
        (Activity) owner.context);
    helper.postScore(owner.score, owner.brano);
    if (owner.postDialog != null) {
      owner.postDialog.cancel();
    }
  }
}
