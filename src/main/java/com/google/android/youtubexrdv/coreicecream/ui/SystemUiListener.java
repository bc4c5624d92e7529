package com.google.android.youtubexrdv.coreicecream.ui;

/**
 * Told when the user brings back the system bars that were dimmed or hidden, so that the player
 * shows its controls with them. The tablet names it showControllerOverlay, the phone
 * refreshControls.
 */
public interface SystemUiListener {
  default void showControllerOverlay() {
    refreshControls();
  }

  default void refreshControls() {
  }
}
