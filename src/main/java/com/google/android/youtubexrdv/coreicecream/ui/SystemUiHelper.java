package com.google.android.youtubexrdv.coreicecream.ui;

/**
 * Dims or hides the system bars around the player.
 */
public interface SystemUiHelper {
  /** Dims the system bars. */
  void setLowProfile(boolean lowProfile);

  /** In fullscreen the action bar comes and goes with the system bars. */
  void setFullscreen(boolean fullscreen);

  /** Hides the system bars, while enabled. */
  void setHidden(boolean hidden);

  /** While disabled, setHidden leaves the bars shown. */
  void setEnabled(boolean enabled);
}
