package com.google.android.youtubexrdv.core.adapter;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * An adapter whose rows show thumbnails loaded apart from the items, keyed by URI. A key is
 * pending until its bitmap arrives; a failed or null bitmap leaves the row without one.
 */
public abstract class ThumbnailAdapter extends ItemFactory {
  private final Map thumbnails = new HashMap();

  public void markThumbnailPending(Uri key) {
    thumbnails.put(key, null);
  }

  public void markThumbnailFailed(Uri key) {
    setThumbnail(key, null);
  }

  public void setThumbnail(Uri key, Bitmap bitmap) {
    thumbnails.put(key, bitmap);
    notifyDataSetChanged();
  }

  public boolean hasThumbnail(Uri key) {
    return thumbnails.get(key) != null;
  }

  public Bitmap getThumbnail(Uri key) {
    return (Bitmap) thumbnails.get(key);
  }
}
