/*
 * Holds one shared VideoSection per place a video can be started from, each labelled by its own
 * lowercase string. Callers pass one as the referrer to the Navigator's watch methods. All 22
 * labels are distinct, so a section's label alone tells these places apart.
 */
package com.google.android.youtubexrdv.app;

import com.google.android.youtubexrdv.core.client.VideoSection;

/**
 * The places in the app that a video can be started from.
 */
public final class VideoPlacements {
  public static final VideoSection BROWSE = new VideoSection("browse");
  public static final VideoSection CHANNEL_ACTIVITY = new VideoSection("channel_activity");
  public static final VideoSection CHANNEL_FAVORITES = new VideoSection("channel_favorites");
  /**
   * CHANNEL_UPLOAD and CHANNEL_UPLOADS are separate places, and their labels differ by one
   * trailing "s". A change to one label must keep it apart from the other.
   */
  public static final VideoSection CHANNEL_UPLOAD = new VideoSection("channel_upload");
  public static final VideoSection CHANNEL_UPLOADS = new VideoSection("channel_uploads");
  public static final VideoSection EXTERNAL_URL = new VideoSection("external_url");
  public static final VideoSection FAVORITES = new VideoSection("favorites");
  public static final VideoSection HOME_FEED = new VideoSection("home_feed");
  public static final VideoSection HOME_FEED_ACTIVITY = new VideoSection("home_feed_activity");
  public static final VideoSection HOME_FEED_RECOMMENDATION = new VideoSection("home_feed_recommendation");
  public static final VideoSection HOME_FEED_UPLOAD = new VideoSection("home_feed_upload");
  public static final VideoSection INTERCEPTED_URI = new VideoSection("intercepted_uri");
  public static final VideoSection PLAYLIST = new VideoSection("playlist");
  public static final VideoSection PLAY_FROM_SEARCH = new VideoSection("play_from_search");
  public static final VideoSection RELATED = new VideoSection("related");
  public static final VideoSection REMOTE_CONTROL_BAR = new VideoSection("remote_control_bar");
  public static final VideoSection SCREEN_PAIRING = new VideoSection("screen_pairing");
  public static final VideoSection SEARCH_RESULTS = new VideoSection("search_results");
  public static final VideoSection UPLOADS = new VideoSection("uploads");
  public static final VideoSection VOICE_SEARCH = new VideoSection("voice_search");
  public static final VideoSection WATCH_HISTORY = new VideoSection("watch_history");
  public static final VideoSection WATCH_LATER = new VideoSection("watch_later");

  /**
   * Private, so the class is never made and serves only as a holder of these constants.
   */
  private VideoPlacements() {
  }
}
