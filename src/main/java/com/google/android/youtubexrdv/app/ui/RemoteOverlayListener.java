package com.google.android.youtubexrdv.app.ui;

/**
 * Told while a RemoteOverlayManager's remote screen holds the player: the local playback is
 * suspended from attach until detach.
 */
public interface RemoteOverlayListener {
  void onSuspend();

  void onSuspendEnd();
}
