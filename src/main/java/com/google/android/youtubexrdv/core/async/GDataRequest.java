/*
 * An immutable key for a server request: a URI, plus an optional user whose token signs it.
 */
package com.google.android.youtubexrdv.core.async;

import android.net.Uri;

import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.Objects;

/**
 * A request for a server resource, signed by a user when userAuth is set. Equal by URI and account.
 */
public final class GDataRequest {
  public final Uri uri;
  public final UserAuth userAuth;

  private GDataRequest(Uri uri, UserAuth userAuth) {
    this.uri = Preconditions.checkNotNull(uri, "uri cannot be null");
    this.userAuth = userAuth;
  }

  public static GDataRequest forUri(Uri uri) {
    return new GDataRequest(uri, null);
  }

  public static GDataRequest forUri(Uri uri, UserAuth userAuth) {
    return new GDataRequest(uri, userAuth);
  }

  private String accountName() {
    return userAuth == null ? null : userAuth.accountName;
  }

  @Override
  public boolean equals(Object o) {
    // Only the account name is compared, so two requests for the same URI and account that carry
    // different tokens are equal; an unsigned request differs from one signed by a named account.
    return o instanceof GDataRequest && uri.equals(((GDataRequest) o).uri)
        && Objects.equals(accountName(), ((GDataRequest) o).accountName());
  }

  @Override
  public int hashCode() {
    // Uses the URI alone, which stays consistent with equals because equal requests always share
    // their URI.
    return uri.hashCode();
  }

  @Override
  public String toString() {
    return userAuth == null ? uri.toString() : uri + " as " + userAuth.accountName;
  }
}
