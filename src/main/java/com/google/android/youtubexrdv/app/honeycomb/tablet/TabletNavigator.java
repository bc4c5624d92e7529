/*
 * Carries out navigation requests on a tablet by starting activities from the held activity, each
 * built by the target screen's createIntent helper from the request's arguments. Category, video
 * editing, guide and live requests do nothing. showScreenPairing opens the activity's managed
 * dialog 1011 instead of starting a screen.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.honeycomb.SettingsActivity;
import com.google.android.youtubexrdv.app.ui.ChannelStoreOutline;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * A navigator that can be used in the tablet.
 */
public final class TabletNavigator implements Navigator {

  /**
   * Serves both as the Context for every intent and as the launcher.
   */
  private final Activity activity;

  public TabletNavigator(Activity activity) {
    this.activity = activity;
  }

  /**
   * Home, feed and history use their own HomeActivity factories, while uploads, favorites,
   * playlists and watch later pass a section id to the shared createIntent.
   */
  @Override
  public void openHome() {
    activity.startActivity(HomeActivity.createHomeIntent(activity));
  }

  @Override
  public void openFeed() {
    activity.startActivity(HomeActivity.createFeedIntent(activity));
  }

  @Override
  public void openHistory() {
    activity.startActivity(HomeActivity.createHistoryIntent(activity));
  }

  @Override
  public void openUploads() {
    activity.startActivity(HomeActivity.createIntent(activity, R.id.uploads));
  }

  @Override
  public void openFavorites() {
    activity.startActivity(HomeActivity.createIntent(activity, R.id.favorites));
  }

  @Override
  public void openPlaylists() {
    activity.startActivity(HomeActivity.createIntent(activity, R.id.playlists));
  }

  /**
   * The String and Uri overloads differ only in the argument type they hand to
   * ChannelActivity.createIntent.
   */
  @Override
  @Deprecated
  public void openChannel(String uri) {
    activity.startActivity(ChannelActivity.createIntent(activity, uri));
  }

  @Override
  public void openChannel(Uri uri) {
    activity.startActivity(ChannelActivity.createIntent(activity, uri));
  }

  @Override
  public void openChannelAt(Uri channelUri, int cardId) {
    // cardId is forwarded as is; this class does not check it.
    activity.startActivity(ChannelActivity.createIntent(activity, channelUri, cardId));
  }

  @Override
  public void openPlaylist(Uri playlistUri, boolean authenticate) {
    // The authenticate flag goes into the intent unchanged.
    activity.startActivity(PlaylistActivity.createIntent(activity, playlistUri, authenticate));
  }

  @Override
  public void openSearch(String query) {
    activity.startActivity(ResultsActivity.createIntent(activity, query));
  }

  @Override
  public void openCategory(Uri categoryUri, ChannelStoreOutline.Category unused) {
    // do nothing
  }

  @Override
  public void openWatch(String videoId, boolean authenticate, VideoSection videoSection) {
    // Opens a single video, passing the authenticate flag and the section along.
    activity.startActivity(WatchActivity.createIntent(activity, videoId, authenticate, videoSection));
  }

  @Override
  public void openWatch(String videoId, VideoSection videoSection) {
    // This overload has no authenticate flag or Uri and always throws, so tablet callers must use
    // another openWatch.
    throw new UnsupportedOperationException();
  }

  @Override
  public void openWatch(String videoId, Uri unfavoriteUri, VideoSection videoSection) {
    // Same target as the authenticate overload, but the video is opened together with its
    // unfavorite Uri.
    activity.startActivity(WatchActivity.createIntent(activity, videoId, unfavoriteUri, videoSection));
  }

  @Override
  public void openWatch(Uri playlistUri, int startIndex, boolean authenticate,
      VideoSection videoSection) {
    activity.startActivity(WatchActivity.createIntent(activity, playlistUri, startIndex, authenticate,
        videoSection));
  }

  @Override
  public void editVideo(Video video) {
    // do nothing
  }

  @Override
  public void openSettings() {
    // An explicit intent for SettingsActivity, with no extras.
    activity.startActivity(new Intent(activity, SettingsActivity.class));
  }

  @Override
  public void showGuide() {
    // do nothing
  }

  @Override
  public void openWatchLater() {
    activity.startActivity( HomeActivity.createIntent(activity, R.id.watch_later));
  }

  @Override
  public void showLive() {
    // do nothing
  }

  @Override
  public void showScreenPairing(String videoId, int position) {
    activity.showDialog(1011);
  }

}
