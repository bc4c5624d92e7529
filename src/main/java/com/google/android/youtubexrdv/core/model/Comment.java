package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

/**
 * A comment on a video.
 */
public final class Comment {
  public String author;
  public Uri authorUri;
  public String content;
  /** In ms since the epoch. */
  public long published;
}
