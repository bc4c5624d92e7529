package com.google.android.youtubexrdv.core.ui;

import com.google.android.youtubexrdv.core.AccountSettings;

/**
 * AuthenticatedTask under the name that the phone screens use: work that runs in onAuthenticated
 * once the user is signed in.
 */
public abstract class AuthenticatedAction extends AuthenticatedTask {
  protected AuthenticatedAction(AccountSettings errorHelper) {
    super(errorHelper);
  }
}
