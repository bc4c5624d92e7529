package com.google.android.youtubexrdv.core.utils;

import android.net.Uri;

import java.util.List;

public final class UriUtils {
  private UriUtils() {
  }

  /** The NAME of a channel link "/user/NAME" or "/NAME"; null for a link without a path. */
  public static String extractUsername(Uri uri) {
    List<String> segments = uri.getPathSegments();
    if (segments.isEmpty()) {
      return null;
    }
    return segments.get(0).equals("user") && segments.size() > 1 ? segments.get(1) : segments.get(0);
  }
}
