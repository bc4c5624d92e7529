/*
 * Stops the watch activity's player and resets its controller overlay; it reaches both through the
 * activity of the VolumeListener that created it.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

final class StopPlaybackRunnable implements Runnable {
  final VolumeListener owner;

  StopPlaybackRunnable(VolumeListener paramVolumeListener) {
    this.owner = paramVolumeListener;
  }

  @Override
  public final void run() {
    owner.activity.playerController.stop();
    owner.activity.controllerOverlay.reset();
  }
}
