package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

/**
 * A caption track of a video.
 */
public final class SubtitleTrack {
  public String languageCode;
  public String name;
  public Uri uri;
}
