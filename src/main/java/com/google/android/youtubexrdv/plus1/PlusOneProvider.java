package com.google.android.youtubexrdv.plus1;

import android.app.Activity;

import com.google.android.plus1.PlusOneController;
import com.google.android.youtubexrdv.core.model.UserAuth;

/**
 * The +1 session of the signed-in account.
 */
public interface PlusOneProvider {
  /** The session's controller, or null while there is no session. */
  PlusOneController getController();

  /** Whether a session exists and its account is opted in to +1. */
  boolean isConnected();

  /** Starts a session for the user and asks the user, through the activity, to grant +1. */
  void authorizeUser(Activity activity, UserAuth userAuth);
}
