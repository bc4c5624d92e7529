/*
 * An AuthenticatedTask whose signed-in work goes in onSuccess, which onAuthenticated passes the
 * user on to.
 */
package com.google.android.youtubexrdv.core.ui;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.model.UserAuth;

/**
 * An AuthenticatedTask whose work is named onSuccess.
 */
public abstract class DefaultAuthCallback extends AuthenticatedTask {
  protected DefaultAuthCallback(AccountSettings errorHelper) {
    super(errorHelper);
  }

  /**
   * Final, so a subclass cannot skip onSuccess by overriding onAuthenticated.
   */
  @Override
  public final void onAuthenticated(UserAuth userAuth) {
    onSuccess(userAuth);
  }

  public abstract void onSuccess(UserAuth userAuth);
}
