package com.google.android.youtubexrdv.core.async;

import android.app.Activity;

import com.google.android.youtubexrdv.core.model.UserAuth;

/**
 * Told when the user signs in through an activity, and when the user signs out.
 */
public interface AuthorizationListener {
  void onSignedIn(Activity activity, UserAuth userAuth);

  void onSignedOut();
}
