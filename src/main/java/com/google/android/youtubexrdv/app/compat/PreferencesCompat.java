/*
 * Static pass-throughs to SharedPreferences. The protected constructor lets a subclass carry
 * another name while no instance is ever needed.
 */
package com.google.android.youtubexrdv.app.compat;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Shared preferences calls that differ between platform versions.
 */
public class PreferencesCompat {
  protected PreferencesCompat() {
  }

  public static Set<String> getStringSet(SharedPreferences prefs, String key, Set<String> defaultValue) {
    return prefs.getStringSet(key, defaultValue);
  }

  public static SharedPreferences.Editor edit(SharedPreferences prefs) {
    return prefs.edit();
  }
}
