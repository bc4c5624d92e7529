package com.google.android.youtubexrdv.app.honeycomb.ui;

/**
 * Told when the action bar's menu has taken the user to another screen.
 */
public interface ActionBarMenuListener {
  void onClose();
}
