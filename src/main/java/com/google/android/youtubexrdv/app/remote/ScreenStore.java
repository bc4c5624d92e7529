/*
 * Stores each paired screen as one preference entry, keyed by the prefix plus the screen id with
 * the name as its value, and rebuilds the screens by scanning every preference key for that
 * prefix. Adding a screen whose id is already stored replaces its name.
 */
package com.google.android.youtubexrdv.app.remote;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The paired screens, kept in the preferences as "paired_screen_&lt;id&gt;" = name.
 */
public final class ScreenStore {
  private static final String PREFIX = "paired_screen_";

  private final SharedPreferences preferences;

  public ScreenStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public void add(RemoteScreen screen) {
    preferences.edit().putString(PREFIX + screen.getId(), screen.getName()).apply();
  }

  public List<RemoteScreen> getScreens() {
    List<RemoteScreen> screens = new ArrayList<RemoteScreen>();
    for (String key : preferences.getAll().keySet()) {
      if (key.startsWith(PREFIX)) {
        // Cutting the prefix off the key gives back the id, so the key "paired_screen_abc" yields
        // a screen with id "abc".
        screens.add(new RemoteScreen(key.substring(PREFIX.length()), preferences.getString(key, null)));
      }
    }
    return screens;
  }
}
