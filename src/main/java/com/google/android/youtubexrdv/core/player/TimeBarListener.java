package com.google.android.youtubexrdv.core.player;

/**
 * Told as the user drags a TimeBar's scrubber; times are in ms. A listener overrides either end
 * call; the bar calls onScrubEnd(int).
 */
public interface TimeBarListener {
  default void onScrubStart() {
  }

  void onScrubMove(int time);

  default void onScrubEnd(int time) {
    onScrubEnd();
  }

  default void onScrubEnd() {
  }
}
