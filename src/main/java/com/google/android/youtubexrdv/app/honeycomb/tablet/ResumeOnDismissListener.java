/*
 * Resumes playback when a dialog closes, but only if restoreNeeded, set by PlaybackOnShowListener
 * when the dialog appeared, says the player had been playing.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.DialogInterface;

final class ResumeOnDismissListener implements DialogInterface.OnDismissListener {

  final WatchController controller;

  ResumeOnDismissListener(WatchController watchcontroller) {
    controller = watchcontroller;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (controller.restoreNeeded) {
      controller.player.play();
    }
  }
}
