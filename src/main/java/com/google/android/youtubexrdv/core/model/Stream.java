/*
 * An immutable playable encoding of a video: its URI, quality, MIME type and 3D flag. ReplyParser
 * builds it from "stream" objects.
 */
package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

/**
 * One encoding of a video that the player can open.
 */
public final class Stream {
  public enum Quality {
    STREAM_144P, STREAM_240P, STREAM_360P, STREAM_480P, STREAM_720P, STREAM_HLS, UNKNOWN
  }

  public final Uri uri;
  public final Quality quality;
  public final String mimeType;
  public final boolean is3D;

  public Stream(Uri uri, Quality quality, String mimeType, boolean is3D) {
    this.uri = uri;
    this.quality = quality;
    this.mimeType = mimeType;
    this.is3D = is3D;
  }

  @Override
  public String toString() {
    // For example, "STREAM_720P video/mp4 3D", or without " 3D" for a flat stream.
    return quality + " " + mimeType + (is3D ? " 3D" : "");
  }
}
