/*
 * Callback through which FeedLayer reports a click on the promo's channel-store button, as
 * onRequested.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

public abstract interface FeedListener {

  public abstract void onRequested();
}
