package com.google.android.youtubexrdv.core.client;

/**
 * The ReferrerTracker under the name the tablet uses; b is setReferrer.
 */
public class ReferrerStore extends ReferrerTracker {
  public void b(String referrer) {
    setReferrer(referrer);
  }
}
