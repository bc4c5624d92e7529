/*
 * Lets the pairing helper close the screen pairing dialog: TabletBaseController hands an instance
 * to ScreenPairingHelper, and onDismiss dismisses the activity's managed dialog 1011, which that
 * controller builds around the helper's view.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;

import com.google.android.youtubexrdv.app.ui.DialogCallback;

final class ActivityDialogCallback implements DialogCallback {
  final TabletBaseController controller;
  final Activity activity;

  ActivityDialogCallback(TabletBaseController controller, Activity activity) {
    this.controller = controller;
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    activity.dismissDialog(1011);
  }
}
