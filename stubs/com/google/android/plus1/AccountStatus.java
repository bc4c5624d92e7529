// Stand-in for the +1 library's account status (the library can't be had).
package com.google.android.plus1;

/** Whether the account takes part in +1. */
public final class AccountStatus {
  public final boolean optedIn;

  AccountStatus(boolean optedIn) {
    this.optedIn = optedIn;
  }
}
