/*
 * Receives one owner's profile image and applies it to every live event waiting on that owner, or
 * marks them all failed on error. The event set is shared with the list, which keeps adding events
 * while this callback is registered in ownerThumbnailCallbacks. Both outcomes remove that entry
 * first, so later events for the same owner start a fresh profile request.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.graphics.Bitmap;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.LiveEvent;

import java.util.Iterator;
import java.util.Set;

final class OwnerGroupThumbnailCallback implements AsyncCallback {
  private final String ownerName;
  final LiveEventListView list;
  public final Set events;

  public OwnerGroupThumbnailCallback(
      LiveEventListView list, String ownerName, Set events) {
    this.list = list;
    this.ownerName = ownerName;
    this.events = events;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    list.ownerThumbnailCallbacks.remove(ownerName);
    Iterator iterator = events.iterator();

    while (iterator.hasNext()) {
      LiveEvent liveEvent = (LiveEvent) iterator.next();
      list.adapter.markThumbnailFailed(liveEvent.selfUri);
    }
  }

  @Override
  public final void onSuccess(Object request, Object bitmap) {
    list.ownerThumbnailCallbacks.remove(ownerName);
    Iterator iterator = events.iterator();

    while (iterator.hasNext()) {
      LiveEvent liveEvent = (LiveEvent) iterator.next();
      list.adapter.setThumbnail(liveEvent.selfUri, (Bitmap) bitmap);
    }
  }
}
