package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class LiveEventListView extends PagedListController implements AdapterView.OnItemClickListener {
  private final ApiService dataClient;
  private final Navigator navigator;
  final LiveEventAdapter adapter;
  private final Analytics analytics;
  private final Analytics.VideoCategory videoCategory;
  private final VideoSection referrer;
  final VideoStore imageClient;
  /**
   * Keyed by owner: pending profile lookups here, pending owner image loads in
   * ownerThumbnailCallbacks. An owner sits in at most one of the two at a time.
   */
  final Map ownerRequests;
  final Map ownerThumbnailCallbacks;

  public LiveEventListView(
      Activity activity,
      Navigator navigation,
      ListPresenter listPresenter,
      LiveEventAdapter adapter,
      ApiService dataClient,
      AccountSettings accountSettings,
      VideoStore imageClient,
      Analytics analytics,
      Analytics.VideoCategory logCategory,
      VideoSection referrer) {
    super(activity, listPresenter, adapter, dataClient.getRequester(), accountSettings);
    navigator = (Navigator) Preconditions.checkNotNull(navigation, "navigation may not be null");
    this.analytics = (Analytics) Preconditions.checkNotNull(analytics, "analytics may not be null");
    this.adapter = adapter;
    this.dataClient = (ApiService) Preconditions.checkNotNull(dataClient, "gdataClient may not be null");

    this.imageClient = (VideoStore) Preconditions.checkNotNull(imageClient, "imageClient may not be null");

    listPresenter.setOnItemClickListener(this);
    videoCategory = (Analytics.VideoCategory) Preconditions.checkNotNull(logCategory, "logCategory may not be null");
    this.referrer = (VideoSection) Preconditions.checkNotNull(referrer, "referrer may not be null");
    ownerRequests = new HashMap();
    ownerThumbnailCallbacks = new HashMap();
  }

  /**
   * Accepts an item only when its live event is playable.
   */
  @Override
  public boolean acceptItem(Object item) {
    return isEventPlayable((LiveEvent) item);
  }

  public boolean isEventPlayable(LiveEvent liveEvent) {
    return liveEvent.isPlayable();
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    LiveEvent liveEvent = (LiveEvent) adapterView.getAdapter().getItem(position);
    // Positions that yield no event are ignored, with nothing logged or opened.
    if (liveEvent != null) {
      analytics.logClick(videoCategory, position);
      navigator.goToWatch(liveEvent.video.id, false, referrer);
    }
  }

  @Override
  protected final void onEventsLoaded(GDataRequest request, List items) {
    Object iterator = items.iterator();

    while (((Iterator) (iterator)).hasNext()) {
      LiveEvent liveEvent = (LiveEvent) ((Iterator) (iterator)).next();
      // Every event is marked pending before any request starts, so callbacks always find an
      // existing entry to update.
      adapter.markThumbnailPending(liveEvent.selfUri);

      // Events without their own thumbnail use the owner's profile image instead.
      if (liveEvent.video.thumbnailUri == null) {
        queueByOwner(liveEvent);
        continue;
      }

      imageClient.requestImage(liveEvent.video.thumbnailUri,
          ActivityCallback.wrap(activity, new LiveEventThumbnailCallback(this, liveEvent)));
    }
  }

  /**
   * Joins an owner image load already in flight, else a pending profile lookup, else starts a new
   * lookup. This keeps one request per owner however many events share it.
   */
  final void queueByOwner(LiveEvent liveEvent) {
    String owner = liveEvent.video.owner;
    Object ownerGroupThumbnailCallback = (OwnerGroupThumbnailCallback) ownerThumbnailCallbacks.get(owner);

    if (ownerGroupThumbnailCallback != null) {
      ((OwnerGroupThumbnailCallback) (ownerGroupThumbnailCallback)).events.add(liveEvent);
    } else {
      Object profileCallback = (OwnerProfileCallback) ownerRequests.get(owner);

      if (profileCallback == null) {
        profileCallback = new OwnerProfileCallback(this, owner, liveEvent);
        ownerRequests.put(owner, profileCallback);
        dataClient.requestUserProfile(owner, ActivityCallback.wrap(activity, ((AsyncCallback) (profileCallback))));
      } else {
        ((OwnerProfileCallback) (profileCallback)).events.add(liveEvent);
      }
    }
  }
}
