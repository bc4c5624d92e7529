/*
 * Video list controller for the watch later screen. After each loaded result, it requests a
 * prefetch on top of the standard controller behaviour. Every constructor argument except the
 * watch later activity goes straight to VideoListController; the activity is kept as a field.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.prefetch.PrefetchService;
import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

import java.util.List;

final class WatchLaterListAdapter extends VideoListController {
  final WatchLaterActivity activity;

  WatchLaterListAdapter(WatchLaterActivity paramWatchLaterActivity, Activity paramActivity, ListPresenter paramListPresenter, ItemFactory paramItemFactory, ArtistTapeLoader paramArtistTapeLoader, AccountSettings paramAccountSettings, boolean paramBoolean1, Navigator paramNavigator, boolean paramBoolean2, VideoSection paramVideoSection, Analytics paramAnalytics, Analytics.VideoCategory paramVideoCategory) {
    super(paramActivity, paramListPresenter, paramItemFactory, paramArtistTapeLoader, paramAccountSettings, paramBoolean1, paramNavigator, paramBoolean2, paramVideoSection, paramAnalytics, paramVideoCategory);
    this.activity = paramWatchLaterActivity;
  }

  @Override
  protected final void onResultLoaded(GDataRequest paramGDataRequest, List paramList) {
    // The superclass handles the results first; then the prefetch service is asked to run, so
    // every result the controller receives, first page or later, produces a prefetch request.
    super.onResultLoaded(paramGDataRequest, paramList);
    PrefetchService.requestPrefetch(context);
  }
}
