package com.google.android.youtubexrdv.core.player;

/**
 * What the user does on a DefaultControllerOverlay.
 */
public interface ControllerEvents extends TimeBarListener {
  void onPlayPause();

  void onPlay();

  void onPause();

  void onQualityToggle();
}
