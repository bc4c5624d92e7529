package com.google.android.youtubexrdv.core.model;

/**
 * A comment on a video.
 */
public final class Comment {
  public String author;
  public String content;
  /** In ms since the epoch. */
  public long published;
}
