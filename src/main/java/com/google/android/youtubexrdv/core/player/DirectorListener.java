package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.VastAd;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ControllerOverlayListener;

/**
 * The watch screen, told what the Director does. It also hears when the controls show or hide.
 */
public interface DirectorListener extends ControllerOverlayListener {
  /** The video is gone, while the next one loads. */
  void onReset();

  void onVideoLoaded(Video video);

  /** The player is about to show the video, which has loaded. */
  void showPlayer();

  /** The video, not an ad, starts. */
  void onVideoChanged(Video video);

  void onAdStarted(VastAd ad);

  /** Null when the owner has no branding. */
  void onBrandingLoaded(Branding branding);

  void onDirectorError(DirectorException e);

  void onFullscreenChanged(boolean fullscreen);

  void onStopped(Director.StopReason reason);

  /** An ad starts (true) or ends (false). */
  default void onAdPlaybackChanged(boolean playing) {
  }

  /** The user asked for fullscreen (landscape) or to leave it (portrait). */
  default void requestOrientation(boolean landscape) {
  }
}
