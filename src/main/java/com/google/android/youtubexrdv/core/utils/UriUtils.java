package com.google.android.youtubexrdv.core.utils;

import android.net.Uri;

import java.util.List;

public final class UriUtils {
  private UriUtils() {
  }

  /**
   * The NAME of a channel link, its last path segment: the server's ".../users/NAME", or
   * "/user/NAME" or "/NAME"; null for a link without a path.
   */
  public static String extractUsername(Uri uri) {
    List<String> segments = uri.getPathSegments();
    return segments.isEmpty() ? null : segments.get(segments.size() - 1);
  }
}
