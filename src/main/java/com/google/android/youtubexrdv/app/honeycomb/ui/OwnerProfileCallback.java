/*
 * Handles the profile lookup for one owner whose live events lack a usable thumbnail. While the
 * lookup runs, queueByOwner adds more events to its set. On success, the same set goes to a new
 * OwnerGroupThumbnailCallback that fetches the profile image. An error, or a profile without a
 * thumbnail, marks every collected event failed.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.model.UserProfile;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class OwnerProfileCallback implements AsyncCallback {
  final LiveEventListView list;
  public final String owner;
  public final Set events;

  public OwnerProfileCallback(LiveEventListView list, String owner, LiveEvent event) {
    this.list = list;
    this.owner = owner;
    events = new HashSet();
    events.add(event);
  }

  @Override
  public final void onError(Object request, Exception exception) {
    failOwner();
  }

  @Override
  public final void onSuccess(Object request, Object userProfile) {
    if (((UserProfile) userProfile).thumbnailUri == null) {
      failOwner();
      return;
    }

    // The owner leaves ownerRequests and the group callback is registered before the image
    // request, so events queued from now on join the group instead of this finished lookup.
    list.ownerRequests.remove(owner);
    OwnerGroupThumbnailCallback ownerGroupThumbnailCallback = new OwnerGroupThumbnailCallback(list, owner, events);
    list.ownerThumbnailCallbacks.put(owner, ownerGroupThumbnailCallback);
    list.imageClient.requestImage(((UserProfile) userProfile).thumbnailUri,
        ActivityCallback.wrap(list.activity, ownerGroupThumbnailCallback));
  }

  private void failOwner() {
    list.ownerRequests.remove(owner);
    Iterator iterator = events.iterator();

    while (iterator.hasNext()) {
      LiveEvent liveEvent = (LiveEvent) iterator.next();
      list.adapter.markThumbnailFailed(liveEvent.selfUri);
    }
  }
}
