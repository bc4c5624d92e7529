/*
 * Reports that music details for the shown video are unavailable.
 */
package com.google.android.youtubexrdv.app.ui;

public abstract interface StatusListener
{
  public abstract void onMusicInfoUnavailable();
}
