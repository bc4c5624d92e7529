/*
 * Adapts the live event list for BrowseController: every constructor argument goes straight to
 * LiveEventListView, and the controller is kept only to answer isEventPlayable.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.honeycomb.ui.LiveEventAdapter;
import com.google.android.youtubexrdv.app.honeycomb.ui.LiveEventListView;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

final class LiveEventFilter extends LiveEventListView {
  /**
   * Handed to BrowseController.matchesLiveFeed with each event; not used elsewhere in this class.
   */
  final BrowseController owner;

  LiveEventFilter(BrowseController owner,
      Activity activity,
      Navigator navigator,
      ListPresenter list,
      LiveEventAdapter adapter,
      ApiService service,
      AccountSettings accountSettings,
      VideoStore dataStore,
      Analytics analytics,
      Analytics.VideoCategory videoCategory,
      VideoSection videoSection) {
    super(activity,
        navigator,
        list,
        adapter,
        service,
        accountSettings,
        dataStore,
        analytics,
        videoCategory,
        videoSection);
    this.owner = owner;
  }

  @Override
  public final boolean isEventPlayable(LiveEvent liveEvent) {
    // Playability is decided entirely by BrowseController.matchesLiveFeed for this owner; no check
    // of the event itself happens here.
    return BrowseController.matchesLiveFeed(owner, liveEvent);
  }

}
