package com.google.android.youtubexrdv.core.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * ActivityResultHelper under the tablet's name.
 */
public final class ActivityResultUtil {
  private ActivityResultUtil() {
  }

  public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
    ActivityResultHelper.handle(activity, requestCode, resultCode, data);
  }
}
