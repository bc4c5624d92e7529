package com.google.android.youtubexrdv.core.client;

/**
 * Told where the video being watched was found, as a VideoSection's name. Nothing reads it back,
 * so it isn't kept.
 */
public class ReferrerTracker {
  public void setReferrer(String referrer) {
  }
}
