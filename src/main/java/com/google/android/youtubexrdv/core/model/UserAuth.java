package com.google.android.youtubexrdv.core.model;

/**
 * A signed-in account and the token that signs its requests.
 */
public final class UserAuth {
  public final String accountName;
  public final String authToken;

  public UserAuth(String accountName, String authToken) {
    this.accountName = accountName;
    this.authToken = authToken;
  }
}
