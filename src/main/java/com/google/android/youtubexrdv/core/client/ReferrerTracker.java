package com.google.android.youtubexrdv.core.client;

/**
 * Where the video being watched was found, as a VideoSection's name.
 */
public class ReferrerTracker {
  private volatile String referrer;

  public void setReferrer(String referrer) {
    this.referrer = referrer;
  }

  public String getReferrer() {
    return referrer;
  }
}
