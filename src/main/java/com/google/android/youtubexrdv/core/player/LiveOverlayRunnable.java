/*
 * Shows the overlay's currentEvent as it is when the task runs, not when it was posted.
 */
package com.google.android.youtubexrdv.core.player;

final class LiveOverlayRunnable implements Runnable {
  final DefaultLiveOverlay overlay;

  LiveOverlayRunnable(DefaultLiveOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public final void run() {
    DefaultLiveOverlay.showEvent(overlay, overlay.currentEvent);
  }
}
