package com.google.android.youtubexrdv.core.utils;

import android.net.Uri;

import java.text.ParseException;

public final class WatchUriHelper {
  private WatchUriHelper() {
  }

  /** Null when the URI is not a watch link. */
  public static WatchUri tryParse(Uri uri) {
    try {
      return WatchUri.parse(uri);
    } catch (ParseException e) {
      return null;
    }
  }
}
