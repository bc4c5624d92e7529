package com.google.android.youtubexrdv.core.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an upload by letting the user pick a video. ActivityResultHelper hands the picked video
 * on to the upload screen.
 */
public final class UploadLauncher {
  public static final int REQUEST_PICK_VIDEO = 1100;

  private UploadLauncher() {
  }

  public static void launch(Activity activity) {
    activity.startActivityForResult(
        new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO);
  }
}
