/*
 * Playback calls made by the player controls, one per user action: play, pause, stop, replay,
 * suspend, seek, next, previous, retry, quality, fullscreen, control visibility and subtitle
 * track.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.SubtitleTrack;

/**
 * What the player controls ask of the playback.
 */
public interface DirectorControls {
  void onPlay();

  void onPause();

  void onStop();

  void onReplay();

  void onSuspend();

  void onSeekTo(int time);

  void onNext();

  void onPrevious();

  void onRetry();

  void onToggleQuality();

  void onFullscreen(boolean fullscreen);

  void onShowControls();

  void onHideControls();

  void onSubtitleTrack(SubtitleTrack track);
}
