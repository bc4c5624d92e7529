package com.google.android.youtubexrdv.app;

import android.app.Activity;
import android.content.Context;

import com.google.android.youtubexrdv.app.adapter.CardAdapter;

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

  /** The home feed has loaded into the adapter's cards: the same moment as onContentLoaded. */
  public void notifyFeedLoaded(CardAdapter adapter) {
    onContentLoaded(adapter.activity);
  }
}
