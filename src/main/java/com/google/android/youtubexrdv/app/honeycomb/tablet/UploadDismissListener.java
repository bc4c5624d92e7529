/*
 * When the upload dialog is dismissed while this listener is attached, onDismiss cleans up the
 * controller's form and finishes its activity.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.DialogInterface;

final class UploadDismissListener implements DialogInterface.OnDismissListener {
  final UploadController controller;

  UploadDismissListener(UploadController uploadcontroller) {
    controller = uploadcontroller;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    controller.uploadForm.cleanUp();
    controller.activity.finish();
  }
}
