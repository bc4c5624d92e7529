package com.google.android.youtubexrdv.app.ui;

/**
 * The watch screen under a RemoteOverlayManager: what it plays, and where.
 */
public interface RemoteOverlayHost {
  String getCurrentVideoId();

  int getCurrentPosition();
}
