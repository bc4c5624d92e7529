/*
 * Specializes the video feed presenter for the home carousel: after each loaded feed it refreshes
 * the items and hands the adapter to the owner's platformUtil, and it drops item-load results that
 * did not succeed.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.CardAdapter;
import com.google.android.youtubexrdv.app.ui.VideoFeedPresenter;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

import java.util.List;

final class HomeFeedAdapter extends VideoFeedPresenter {
  /**
   * Used only to reach the controller's platformUtil.
   */
  final HomeController owner;

  HomeFeedAdapter(HomeController owner,
      Activity activity,
      Navigator navigator,
      ListPresenter scrollLayout,
      CardAdapter adapter,
      ArtistTapeLoader loader,
      VideoStore dataStore,
      PlaylistStore playlistStore,
      Analytics analytics,
      Analytics.VideoCategory videoCategory,
      VideoSection videoSection,
      AccountSettings accountSettings) {
    super(activity, navigator, scrollLayout, adapter, loader, dataStore,
        playlistStore, analytics, videoCategory, videoSection, accountSettings);
    this.owner = owner;
  }

  @Override
  protected final void onFeedLoaded(GDataRequest request, List items) {
    super.onFeedLoaded(request, items);
    // Calls the superclass refreshItems directly after the base load handling, so items are
    // refreshed before platformUtil is notified.
    super.refreshItems();
    owner.platformUtil.notifyFeedLoaded(adapter);
  }

  @Override
  protected final void onItemsLoaded(String requestUri, boolean loaded, boolean ok) {
    // When ok is false the base onItemsLoaded is skipped entirely, so it never sees a failed load.
    if (ok) {
      super.onItemsLoaded(requestUri, loaded, ok);
    }
  }

}
