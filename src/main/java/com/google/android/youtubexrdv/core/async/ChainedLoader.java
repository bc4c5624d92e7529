package com.google.android.youtubexrdv.core.async;

import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Loads a page with the first loader, then a bitmap from it with the second. The callback gets
 * the bitmap under the original request.
 */
public final class ChainedLoader implements ArtistTapeLoader {
  private final ArtistTapeLoader first;
  private final BitmapLoader second;

  public ChainedLoader(ArtistTapeLoader first, BitmapLoader second) {
    this.first = Preconditions.checkNotNull(first, "first cannot be null");
    this.second = Preconditions.checkNotNull(second, "second cannot be null");
  }

  @Override
  public void load(final GDataRequest request, final AsyncCallback callback) {
    first.load(request, new AsyncCallback() {
      @Override
      public void onResponse(Object ignored, Object page) {
        second.load(request, (Page) page, callback);
      }

      @Override
      public void onError(Object ignored, Exception e) {
        callback.onError(request, e);
      }
    });
  }
}
