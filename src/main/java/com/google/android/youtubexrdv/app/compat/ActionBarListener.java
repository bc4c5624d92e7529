package com.google.android.youtubexrdv.app.compat;

/**
 * Told when the action bar's menu covers the screen (background) and when it closes (foreground).
 */
public interface ActionBarListener {
  void onForeground();

  void onBackground();
}
