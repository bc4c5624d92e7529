/*
 * A preference screen over the app's settings XML, stored in the "youtube" preferences file.
 */
package com.google.android.youtubexrdv.app.honeycomb;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.youtubexrdv.R;

/**
 * The settings screen before Honeycomb, over the app's preferences.
 */
public class SettingsActivityV8 extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before addPreferencesFromResource, so that the preferences read and write the
    // "youtube" file, the same file SettingsActivity's fragment uses, and not the default one.
    getPreferenceManager().setSharedPreferencesName("youtube");
    addPreferencesFromResource(R.xml.settings);
  }
}
