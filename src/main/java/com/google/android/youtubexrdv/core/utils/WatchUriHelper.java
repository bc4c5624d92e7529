package com.google.android.youtubexrdv.core.utils;

import android.net.Uri;

public final class WatchUriHelper {
  private WatchUriHelper() {
  }

  /** Null when the URI is not a watch link. */
  public static WatchUri tryParse(Uri uri) {
    return IntentHelper.parseWatchUri(uri);
  }
}
