package com.google.android.youtubexrdv.core;

/**
 * Records what the user does: screens shown, actions taken and videos clicked. The records go to
 * the app's log.
 */
public final class Analytics {
  /** The list a clicked video was in. */
  public static enum VideoCategory {
    Browse, ChannelActivity, ChannelFavorites, ChannelUploads, Favorites, HomeFeed, Playlist,
    RelatedArtist, RelatedVideos, SearchResults, Uploads, WatchHistory, WatchLater
  }

  public void trackScreen(String screen) {
    trackEvent("Screen", screen);
  }

  public void trackEvent(String action) {
    trackEvent(action, null);
  }

  public void logEvent(String action) {
    trackEvent(action);
  }

  public void trackAction(String action) {
    trackEvent(action);
  }

  public void trackEvent(String action, String label) {
    L.debug("analytics: " + action + (label != null ? " " + label : ""));
  }

  public void trackEvent(String action, String label, int value) {
    trackEvent(action, label + " " + value);
  }

  /** The position is the clicked video's index in its list. */
  public void trackVideoClick(VideoCategory category, int position) {
    trackEvent("VideoClick", category.name(), position);
  }

  public void trackClick(VideoCategory category, int position) {
    trackVideoClick(category, position);
  }

  public void logClick(VideoCategory category, int position) {
    trackVideoClick(category, position);
  }
}
