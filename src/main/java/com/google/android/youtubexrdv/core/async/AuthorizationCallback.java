package com.google.android.youtubexrdv.core.async;

/**
 * A LoadCallback that names its events onAuthorized, onNotAuthorized and onAuthorizationError.
 */
public interface AuthorizationCallback extends LoadCallback {
  default void onNotAuthorized() {}
  default void onAuthorizationError(String accountName, Exception e) {}
}
