package com.google.android.youtubexrdv.core.model;

/**
 * A video ad, played before the video it was requested for.
 */
public final class VastAd {
  public String title;
  /** The ad's video. */
  public Video video;
}
