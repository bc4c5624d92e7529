/*
 * Pauses playback while a dialog is shown: onShow stores in the controller's restoreNeeded whether
 * the player was playing, pauses it if so, and hands the current position to the screen pairer,
 * while ResumeOnDismissListener reads that flag.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.DialogInterface;

final class PlaybackOnShowListener implements DialogInterface.OnShowListener {

  final WatchController controller;

  PlaybackOnShowListener(WatchController watchcontroller) {
    controller = watchcontroller;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    controller.restoreNeeded = controller.player.isPlaying();
    if (controller.restoreNeeded) {
      controller.player.pause();
    }
    controller.screenPairer.setPlaybackPosition(controller.player.getCurrentPosition());
  }
}
