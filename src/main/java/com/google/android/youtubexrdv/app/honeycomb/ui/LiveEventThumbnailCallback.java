/*
 * Handles one event's own thumbnail request: on success the bitmap is stored in the adapter under
 * the event's self URI, and on failure the event goes to the list's owner-image fallback.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.graphics.Bitmap;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.LiveEvent;

final class LiveEventThumbnailCallback implements AsyncCallback {
  final LiveEventListView list;
  private final LiveEvent event;

  public LiveEventThumbnailCallback(LiveEventListView list, LiveEvent event) {
    this.list = list;
    this.event = event;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    list.queueByOwner(event);
  }

  @Override
  public final void onSuccess(Object request, Object bitmap) {
    list.adapter.setThumbnail(event.selfUri, (Bitmap) bitmap);
  }
}
