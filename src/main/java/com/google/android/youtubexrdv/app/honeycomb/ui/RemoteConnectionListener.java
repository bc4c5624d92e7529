package com.google.android.youtubexrdv.app.honeycomb.ui;

/**
 * Told when a remote route (a screen, or a speaker) is picked, and when the device's own is.
 */
public interface RemoteConnectionListener {
  void onRemoteConnected();

  void onRemoteDisconnected();
}
