// Stand-in for the remote-screen client library's argument check (the library can't be had).
package com.google.android.ytremote.util;

public final class Checks {
  private Checks() {
  }

  public static <T> T checkNotNull(T reference, Object message) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }
}
