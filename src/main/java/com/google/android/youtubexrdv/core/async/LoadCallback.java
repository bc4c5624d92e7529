package com.google.android.youtubexrdv.core.async;

import com.google.android.youtubexrdv.core.model.UserAuth;

/**
 * Receives the outcome of a sign-in: signed in, not signed in, or an error. Each event has several
 * names; UserAuthorizer calls only the first of them, in the order below, that the implementation
 * overrides.
 */
public interface LoadCallback {
  // Signed in.
  default void onAuthenticated(UserAuth userAuth) {}
  default void onSignedIn(UserAuth userAuth) {}
  default void onAuthorized(UserAuth userAuth) {}
  default void loadUserFeed(UserAuth userAuth) {}
  default void onUserAuthLoaded(UserAuth userAuth) {}
  default void onUserAuthenticated(UserAuth userAuth) {}
  default void onAuthSuccess(UserAuth userAuth) {}
  default void onAuthChanged(UserAuth userAuth) {}

  // Not signed in, or the sign-in was cancelled.
  default void onNotAuthenticated() {}
  default void onAuthenticationCancelled() {}
  default void onNotSignedIn() {}
  default void onAuthCancelled() {}
  default void onSignedOut() {}
  default void onSignOut() {}
  default void onRequestFinish() {}
  default void onAuthStarted() {}
  default void onRetry() {}

  // The account's token could not be had.
  default void onAuthError(String accountName, Exception e) {}
  default void onAuthenticationError(String accountName, Exception e) {}
  default void onError(String accountName, Exception e) {}
}
