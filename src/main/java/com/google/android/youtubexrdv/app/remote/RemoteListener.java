package com.google.android.youtubexrdv.app.remote;

/**
 * Told whether SsdpClient reached the screen it was asked for.
 */
public interface RemoteListener {
  void onConnectionFailed();

  void onStateChanged(RemoteState state);
}
