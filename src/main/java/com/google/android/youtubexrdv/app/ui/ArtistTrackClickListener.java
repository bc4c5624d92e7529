/*
 * Turns a tap on a grid of artist tracks into playback. The adapter item at the tapped position is
 * a pair whose second element is the video, and that video is passed with the position to a
 * related-video click listener.
 */
package com.google.android.youtubexrdv.app.ui;

import android.util.Pair;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.ArtistTrackAdapter;
import com.google.android.youtubexrdv.app.adapter.GridItemClickListener;
import com.google.android.youtubexrdv.app.adapter.GridOutline;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * Plays the video of the tapped track, as a related video.
 */
final class ArtistTrackClickListener implements GridItemClickListener {
  private final ArtistTrackAdapter artistTrackAdapter;
  private final RelatedVideoClickListener videoClickListener;

  ArtistTrackClickListener(ArtistTrackAdapter artistTrackAdapter, Analytics analytics,
      Navigator navigator) {
    this.artistTrackAdapter = artistTrackAdapter;
    this.videoClickListener = new RelatedVideoClickListener(analytics, navigator);
  }

  @Override
  public void onItemClick(GridOutline grid, int position) {
    Pair track = (Pair) artistTrackAdapter.getItem(position);
    // The first element of the pair is not used; only the video and the position reach the watch
    // call.
    videoClickListener.watch((Video) track.second, position);
  }
}
