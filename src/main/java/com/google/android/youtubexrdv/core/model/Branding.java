package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

/**
 * An owner's branding, shown over and beside the owner's videos.
 */
public final class Branding {
  public Uri watermarkUri;
  public Uri watermarkTargetUri;
  public Uri interstitialUri;
  public String featuredPlaylistId;
}
