/*
 * Ends screen pairing on the watch screen: onDismiss first dismisses the activity's dialog 1011,
 * then tells the player controls that pairing is complete, passing the controller's remote client.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.app.ui.DialogCallback;

final class ControllerDialogCallback implements DialogCallback {

  final WatchController controller;

  ControllerDialogCallback(WatchController watchcontroller) {
    controller = watchcontroller;
  }

  @Override
  public void onDismiss() {
    controller.activity.dismissDialog(1011);
    controller.playerControls.onPairingComplete(controller.remoteClient);
  }
}
