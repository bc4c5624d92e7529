/*
 * Maps user gestures on the controller overlay to director controls, using the overlay's current
 * state to pick the control. Scrubbing is bracketed by setScrubbing(true) at the start and
 * setScrubbing(false) before the seek at the end, and the controls stay visible while dragging.
 */
package com.google.android.youtubexrdv.core.player;

/**
 * Handles all interactions that the user can have with the player controls and
 * delegate actions to the right actors.
 * 
 */
final class ControllerListener implements ControllerEvents {

  final DefaultControllerOverlay overlay;

  ControllerListener(DefaultControllerOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public final void onScrubStart() {
    overlay.timeBar.setScrubbing(true);
    overlay.keepControlsShown();
  }

  @Override
  public final void onScrubMove(int time) {
    overlay.timeBar.setScrubberTime(time);
  }

  @Override
  public final void onScrubEnd(int time) {
    overlay.timeBar.setScrubbing(false);
    overlay.seekTo(time);
  }

  @Override
  public final void onPlayPause() {
    // The toggle depends on state: PLAYING pauses, PAUSED plays, ENDED replays, and any other
    // state does nothing.
    if (overlay.state == DefaultControllerOverlay.State.PLAYING) {
      overlay.controls.onPause();
    } else if (overlay.state == DefaultControllerOverlay.State.PAUSED) {
      overlay.controls.onPlay();
    } else if (overlay.state == DefaultControllerOverlay.State.ENDED) {
      overlay.controls.onReplay();
    }
  }

  @Override
  public final void onPlay() {
    // Unlike the toggle, an explicit play while already PLAYING is ignored.
    if (overlay.state == DefaultControllerOverlay.State.PAUSED) {
      overlay.controls.onPlay();
    } else if (overlay.state == DefaultControllerOverlay.State.ENDED) {
      overlay.controls.onReplay();
    }
  }

  @Override
  public final void onPause() {
    if (overlay.state == DefaultControllerOverlay.State.PLAYING) {
      overlay.controls.onPause();
    }
  }

  @Override
  public final void onQualityToggle() {
    // Ignored while quality toggling is disabled on the overlay.
    if (overlay.qualityToggleEnabled) {
      overlay.controls.onToggleQuality();
    }
  }
}
