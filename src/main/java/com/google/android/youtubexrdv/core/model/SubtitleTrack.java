package com.google.android.youtubexrdv.core.model;

/**
 * A caption track of a video.
 */
public final class SubtitleTrack {
  public String name;
}
