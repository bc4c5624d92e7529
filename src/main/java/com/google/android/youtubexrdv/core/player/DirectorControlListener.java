/*
 * Translates control events into Director calls and keeps the playback tracker in step, recording
 * a resume, reset or restart before play is requested. Most events map one-to-one onto a director
 * method.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.model.SubtitleTrack;

/**
 * The handler for all control events from the user.
 * 
 */
final class DirectorControlListener implements DirectorControls {
  final Director director;

  DirectorControlListener(Director director) {
    this.director = director;
  }

  @Override
  public final void onPlay() {
    // A resume is tracked only when play comes from a paused state, and it is recorded before
    // director.play() runs.
    if (director.paused) {
      director.playbackTracker.resume();
    }
    director.play();
  }

  @Override
  public final void onPause() {
    director.pause();
  }

  @Override
  public final void onStop() {
    director.stop();
  }

  @Override
  public final void onReplay() {
    L.trace();

    // Replay resets the tracker first, then records a resume when paused or a restart otherwise,
    // so tracking starts over before playback does.
    director.playbackTracker.reset();
    if (director.paused) {
      director.playbackTracker.resume();
    } else {
      director.playbackTracker.restart();
    }
    director.play();
  }

  @Override
  public final void onSuspend() {
    // Suspend is handled the same way as pause.
    director.pause();
  }

  @Override
  public final void onSeekTo(int time) {
    director.seekTo(time);
  }

  @Override
  public final void onNext() {
    director.next();
  }

  @Override
  public final void onPrevious() {
    director.previous();
  }

  @Override
  public final void onRetry() {
    director.retry();
  }

  @Override
  public final void onToggleQuality() {
    director.toggleQuality();
  }

  @Override
  public final void onFullscreen(boolean isAutoFullscreen) {
    // The flag is passed as toggleFullscreen's argument.
    director.toggleFullscreen(isAutoFullscreen);
  }

  @Override
  public final void onShowControls() {
    director.controllerOverlay.showControls();
  }

  @Override
  public final void onHideControls() {
    director.controllerOverlay.hideControls();
  }

  @Override
  public final void onSubtitleTrack(SubtitleTrack track) {
    director.subtitles.setTrack(track);
  }

}
