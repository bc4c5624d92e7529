package com.google.android.youtubexrdv.app.compat;

/**
 * PreferencesCompat under the name that the phone screens use.
 */
public final class SharedPreferencesCompat extends PreferencesCompat {
  private SharedPreferencesCompat() {
  }
}
