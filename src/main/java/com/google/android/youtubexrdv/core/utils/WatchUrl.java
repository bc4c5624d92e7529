package com.google.android.youtubexrdv.core.utils;

import android.net.Uri;

import java.text.ParseException;

/**
 * A WatchUri under the tablet's field names.
 */
public final class WatchUrl extends WatchUri {
  /** Same as startTime. */
  public final int startPosition;
  /** Same as playlistIndex. */
  public final int params;

  private WatchUrl(WatchUri uri) {
    super(uri.videoIds, uri.startTime, uri.playlistIndex);
    this.startPosition = uri.startTime;
    this.params = uri.playlistIndex;
  }

  public static WatchUrl parse(Uri uri) throws ParseException {
    return new WatchUrl(WatchUri.parse(uri));
  }
}
