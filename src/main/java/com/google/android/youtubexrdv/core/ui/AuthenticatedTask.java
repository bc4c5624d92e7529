package com.google.android.youtubexrdv.core.ui;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Work that needs the signed-in user: it runs in onAuthenticated once sign-in succeeds. A sign-in
 * error is shown; a cancelled sign-in does nothing.
 */
public abstract class AuthenticatedTask implements LoadCallback {
  protected final AccountSettings errorHelper;

  protected AuthenticatedTask(AccountSettings errorHelper) {
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
  }

  @Override
  public abstract void onAuthenticated(UserAuth userAuth);

  @Override
  public void onAuthError(String accountName, Exception e) {
    errorHelper.showError(e);
  }
}
