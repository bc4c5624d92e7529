package com.google.android.youtubexrdv.core.utils;

import android.content.Context;

/**
 * The NetworkStatus under the name that the remote queue uses.
 */
public final class ImageCache extends NetworkStatus {
  public ImageCache(Context context) {
    super(context);
  }
}
