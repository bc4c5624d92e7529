package com.google.android.youtubexrdv.core.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Handles the activity results that no screen claims: a video picked for upload is sent to this
 * app's upload screen.
 */
public final class ActivityResultHelper {
  private ActivityResultHelper() {
  }

  public static void handle(Activity activity, int requestCode, int resultCode, Intent data) {
    if (requestCode == UploadLauncher.REQUEST_PICK_VIDEO && resultCode == Activity.RESULT_OK
        && data != null && data.getData() != null) {
      activity.startActivity(new Intent(Intent.ACTION_SEND)
          .setType("video/*")
          .putExtra(Intent.EXTRA_STREAM, data.getData())
          .setPackage(activity.getPackageName()));
    }
  }
}
