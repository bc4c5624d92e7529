// Stand-in for the remote-screen client library's null check (the library can't be had).
package com.google.android.ytremote.util;

public final class NullChecks {
  private NullChecks() {
  }

  public static <T> T checkNotNull(T reference, Object message) {
    return Checks.checkNotNull(reference, message);
  }
}
