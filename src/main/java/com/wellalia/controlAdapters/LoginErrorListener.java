/*
 * Shows login button errors as an error message in the owner's context. A null exception and a
 * FacebookOperationCanceledException are both ignored, so a user who backs out of login sees no
 * message.
 */
package com.wellalia.controlAdapters;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.LoginButton;

final class LoginErrorListener implements LoginButton.OnErrorListener {

  private ResultDialog owner;

  LoginErrorListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onError(final FacebookException e) {
    if (e != null && !(e instanceof FacebookOperationCanceledException)) {
      android.support.v7.app.AppUtils.showError(owner.context, e.getMessage());
    }
  }
}
