package com.google.android.youtubexrdv.app.ui;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.adapter.GridItemClickListener;
import com.google.android.youtubexrdv.app.adapter.GridOutline;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * Plays the tapped related video, placed as a related item.
 */
final class RelatedVideoClickListener implements GridItemClickListener {
  private final Analytics analytics;
  private final Navigator navigator;

  RelatedVideoClickListener(Analytics analytics, Navigator navigator) {
    this.analytics = analytics;
    this.navigator = navigator;
  }

  @Override
  public void onItemClick(GridOutline grid, int position) {
    watch((Video) grid.getItem(position), position);
  }

  /** Counts the click at the grid position and plays the video. */
  void watch(Video video, int position) {
    analytics.trackVideoClick(Analytics.VideoCategory.RelatedVideos, position);
    navigator.watchVideo(video.id, false, VideoPlacements.RELATED);
  }
}
