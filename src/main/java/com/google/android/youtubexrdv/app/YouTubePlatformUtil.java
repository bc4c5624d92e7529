package com.google.android.youtubexrdv.app;

import android.app.Activity;
import android.content.Context;

/**
 * Tells the platform about the app's progress.
 */
public final class YouTubePlatformUtil {
  /** Once the home content is loaded, the platform hears that the screen is fully drawn. */
  public void onContentLoaded(Context context) {
    if (context instanceof Activity) {
      ((Activity) context).reportFullyDrawn();
    }
  }
}
