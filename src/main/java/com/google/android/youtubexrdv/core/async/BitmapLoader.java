package com.google.android.youtubexrdv.core.async;

import android.graphics.Bitmap;

import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * The second stage of a ChainedLoader: from a page of videos, loads the first video's thumbnail
 * and passes it through a processor.
 */
public final class BitmapLoader {
  /** Turns a loaded bitmap into the one that is shown. */
  public interface Processor {
    Bitmap process(Bitmap bitmap);
  }

  private final VideoStore imageClient;
  private final Processor processor;

  public BitmapLoader(VideoStore imageClient, Processor processor) {
    this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
    this.processor = Preconditions.checkNotNull(processor, "processor cannot be null");
  }

  /** Delivers the processed bitmap, or null for a page with no thumbnail, under request. */
  public void load(final Object request, Page page, final AsyncCallback callback) {
    Video first = page.entries.isEmpty() ? null : (Video) page.entries.get(0);
    if (first == null || first.thumbnailUri == null) {
      callback.onResponse(request, null);
      return;
    }
    imageClient.requestImage(first.thumbnailUri, new AsyncCallback() {
      @Override
      public void onResponse(Object uri, Object bitmap) {
        callback.onResponse(request, processor.process((Bitmap) bitmap));
      }

      @Override
      public void onError(Object uri, Exception e) {
        callback.onError(request, e);
      }
    });
  }
}
