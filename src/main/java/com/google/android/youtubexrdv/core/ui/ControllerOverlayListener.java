package com.google.android.youtubexrdv.core.ui;

/**
 * Told when the player controls show or hide. The tablet overrides setOverlayShown, the phone the
 * two others.
 */
public interface ControllerOverlayListener {
  default void setOverlayShown(boolean shown) {
    if (shown) {
      onControlsShown();
    } else {
      onControlsHidden();
    }
  }

  default void onControlsShown() {
  }

  default void onControlsHidden() {
  }
}
