/*
 * Controls the home activity feed list for FeedLayer. Items pass through the layer's shared event
 * filter, and taps open the event's target. Load progress drives the layer's promo overlay: when a
 * load starts, the promo flag is raised and the overlay shown. When results arrive, the list is
 * made visible, the flag cleared, the overlay removed, and content-loaded and prefetch requests
 * are issued.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;
import android.view.View;

import com.google.android.youtubexrdv.app.ui.ListFragmentBase;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.prefetch.PrefetchService;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.model.Event;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

import java.util.List;

final class FeedListAdapter extends ListFragmentBase {
  final FeedLayer feed;

  FeedListAdapter(FeedLayer paramFeedLayer, Activity paramActivity, ListPresenter paramListPresenter, ItemFactory paramItemFactory, ApiService paramApiService, AccountSettings paramAccountSettings, boolean paramBoolean) {
    super(paramActivity, paramListPresenter, paramItemFactory, paramApiService, paramAccountSettings, true);
    this.feed = paramFeedLayer;
  }

  @Override
  public final boolean acceptItem(Object paramObject) {
    // Each item is cast to Event, so the list is expected to hold only events.
    return matchesFilter((Event)paramObject);
  }

  @Override
  protected final void onResultLoaded(GDataRequest paramGDataRequest, List paramList) {
    super.onResultLoaded(paramGDataRequest, paramList);
    // This undoes the GONE set by showPromo when the load started.
    feed.highlightsList.setVisibility(View.VISIBLE);
    feed.promoShown = false;
    feed.showPromo();
    feed.platformUtil.onContentLoaded(context);
    PrefetchService.requestPrefetch(context);
  }

  @Override
  protected final void onLoadStarted() {
    super.onLoadStarted();
    feed.promoShown = true;
    feed.showPromo();
  }

  @Override
  public final boolean matchesFilter(Event paramEvent)
  {
    return feed.eventFilter.matches(paramEvent);
  }

  @Override
  public final void onItemClick(Event paramEvent, int position) {
    VideoSection localVideoSection;
    // A video target is opened in the player with a placement chosen from the event's action, and
    // a video event whose targetVideo is null is ignored. Any other target goes through the
    // navigator's generic open.
    if (paramEvent.targetIsVideo()) {
      if (paramEvent.targetVideo != null) {
        feed.analytics.trackVideoClick(Analytics.VideoCategory.HomeFeed, position);
        // Uploads and recommendations get their own placements; every other action falls to the
        // default activity placement.
        switch (paramEvent.action) {
          default:
            localVideoSection = VideoPlacements.HOME_FEED_ACTIVITY;
            break;
          case VIDEO_UPLOADED:
            localVideoSection = VideoPlacements.HOME_FEED_UPLOAD;
            break;
          case VIDEO_RECOMMENDED:
            localVideoSection = VideoPlacements.HOME_FEED_RECOMMENDATION;
        }
        feed.videoOpener.openVideo(paramEvent.target, false, localVideoSection);
      }
    }
    else {
      feed.videoOpener.open(paramEvent.target);
    }
  }
}
