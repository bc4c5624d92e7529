package com.google.android.youtubexrdv.core.utils;

import android.content.Context;

/**
 * The BitmapLoader under the name that the remote queue uses.
 */
public final class ImageCache extends BitmapLoader {
  public ImageCache(Context context) {
    super(context);
  }
}
