/*
 * Shows one video feed as a grid with a fixed title. The constructor inflates the layout into the
 * content view, builds a feed adapter, wraps it in a GridAdapter and starts the given requests
 * through a new VideoListController right away. The controller is not kept in a field. The layer
 * keeps the grid adapter, so columns can follow configuration changes, and the title that getTitle
 * returns.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

public final class FromYoutubeFeedLayer extends ContentLayer {
  private final GridAdapter listAdapter;
  private final View layerView;
  private final String title;

  public FromYoutubeFeedLayer(YouTubeActivity paramYouTubeActivity, String paramString, boolean paramBoolean, VideoSection paramVideoPlacement, ArtistTapeLoader paramArtistTapeLoader,
                              GDataRequest... paramArrayOfGDataRequest)
  {
    super(paramYouTubeActivity);
    Preconditions.checkNotNull(paramArtistTapeLoader, "requester cannot be null");
    // Checks the varargs array itself. A call with no requests passes a zero-length array, which
    // passes this check.
    Preconditions.checkNotNull(paramArrayOfGDataRequest, "request cannot be null");
    // With a root given, inflate attaches the layout to the content view and returns that view, so
    // layerView is the content view.
    this.layerView = LayoutInflater.from(paramYouTubeActivity).inflate(Util.useS2Layout() ? R.layout.s2_from_youtube_feed_layer : R.layout.from_youtube_feed_layer, (ViewGroup)getView());
    this.title = paramString;
    YouTubeApplication localYouTubeApplication = (YouTubeApplication)paramYouTubeActivity.getApplication();
    PagedListView localPagedListView = (PagedListView)this.layerView.findViewById(R.id.videos);
    ListAdapter localListAdapter = AdapterFactory.createFeedAdapter(paramYouTubeActivity, localYouTubeApplication.getApiService(), localYouTubeApplication.getVideoStore(), localYouTubeApplication.getPlaylistStore(), localYouTubeApplication.getBitmapLoader(), null, localYouTubeApplication.getFeedConfig());
    this.listAdapter = new GridAdapter(paramYouTubeActivity, localListAdapter);
    // The column count is set before the controller starts loading into the grid.
    updateColumns();
    // The caller's flag and placement are passed through, but the analytics category is always
    // HomeFeed.
    new VideoListController(paramYouTubeActivity, localPagedListView, this.listAdapter, paramArtistTapeLoader, localYouTubeApplication.getAccountSettings(), false, paramYouTubeActivity.getNavigator(), paramBoolean, paramVideoPlacement, localYouTubeApplication.getAnalytics(),
                            Analytics.VideoCategory.HomeFeed).load(paramArrayOfGDataRequest);
  }

  @Override
  public final void onConfigurationChanged(Configuration paramConfiguration) {
    super.onConfigurationChanged(paramConfiguration);
    updateColumns();
  }

  private void updateColumns() {
    // Re-read on each call, because the integer resource may change with the configuration.
    int i = this.activity.getResources().getInteger(R.integer.guide_content_num_columns);
    this.listAdapter.setNumColumns(i);
  }

  @Override
  public final String getTitle() {
    return this.title;
  }
}
