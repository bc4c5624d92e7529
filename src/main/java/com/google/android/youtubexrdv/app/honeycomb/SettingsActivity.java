package com.google.android.youtubexrdv.app.honeycomb;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.google.android.youtubexrdv.R;

/**
 * The settings screen from Honeycomb on, a preference fragment over the app's preferences.
 */
public class SettingsActivity extends Activity {
  /** The settings, kept in the preferences file "youtube". */
  public static final class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getPreferenceManager().setSharedPreferencesName("youtube");
      addPreferencesFromResource(R.xml.settings);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .replace(android.R.id.content, new SettingsFragment()).commit();
    }
  }
}
