package com.google.android.youtubexrdv.app;

import android.net.Uri;

import com.google.android.youtubexrdv.app.ui.ChannelStoreOutline;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.IntentHelper;

/**
 * Opens the app's screens. The phone (ActivityNavigator) and the tablet (TabletNavigator) name the
 * same moves differently: each name below stands for its twin in the other vocabulary, so that a
 * navigator implements one of every pair and callers may use either, or the other names at the
 * end. showScreenPairing, editVideo, showGuide and showLive have one name on both, and do nothing
 * where a navigator does not implement them.
 */
public interface Navigator {
  // The phone's names, each doing the tablet's twin.

  default void goHome() {
    openHome();
  }

  @Deprecated
  default void showChannel(String username) {
    openChannel(username);
  }

  default void showChannel(Uri channelUri) {
    openChannel(channelUri);
  }

  /** The card is the view id of a channel section, e.g. R.id.uploads. */
  default void showChannel(Uri channelUri, int cardId) {
    openChannelAt(channelUri, cardId);
  }

  default void showChannelStoreCategory(Uri categoryUri, ChannelStoreOutline.Category category) {
    openCategory(categoryUri, category);
  }

  default void showPlaylist(Uri playlistUri, boolean authenticate) {
    openPlaylist(playlistUri, authenticate);
  }

  default void watchPlaylist(Uri playlistUri, int start, boolean authenticate, VideoSection referrer) {
    openWatch(playlistUri, start, authenticate, referrer);
  }

  default void showScreenPairing(String videoId, int position) {
  }

  /** The video comes from the favorites at editUri. */
  default void watchVideo(String videoId, Uri editUri, VideoSection referrer) {
    openWatch(videoId, editUri, referrer);
  }

  default void watchArtist(String artistId, VideoSection referrer) {
    openWatch(artistId, referrer);
  }

  default void watchVideo(String videoId, boolean authenticate, VideoSection referrer) {
    openWatch(videoId, authenticate, referrer);
  }

  default void editVideo(Video video) {
  }

  default void showGuide() {
  }

  default void showResults(String query) {
    openSearch(query);
  }

  default void showSubscriptions() {
    openFeed();
  }

  default void showMyUploads() {
    openUploads();
  }

  default void showMyFavorites() {
    openFavorites();
  }

  default void showWatchLater() {
    openWatchLater();
  }

  default void showWatchHistory() {
    openHistory();
  }

  default void showMyPlaylists() {
    openPlaylists();
  }

  default void showSettings() {
    openSettings();
  }

  default void showLive() {
  }

  // The tablet's names, each doing the phone's twin.

  default void openHome() {
    goHome();
  }

  @Deprecated
  default void openChannel(String username) {
    showChannel(username);
  }

  default void openChannel(Uri channelUri) {
    showChannel(channelUri);
  }

  default void openChannelAt(Uri channelUri, int cardId) {
    showChannel(channelUri, cardId);
  }

  default void openCategory(Uri categoryUri, ChannelStoreOutline.Category category) {
    showChannelStoreCategory(categoryUri, category);
  }

  default void openPlaylist(Uri playlistUri, boolean authenticate) {
    showPlaylist(playlistUri, authenticate);
  }

  default void openWatch(Uri playlistUri, int start, boolean authenticate, VideoSection referrer) {
    watchPlaylist(playlistUri, start, authenticate, referrer);
  }

  default void openWatch(String videoId, Uri editUri, VideoSection referrer) {
    watchVideo(videoId, editUri, referrer);
  }

  default void openWatch(String artistId, VideoSection referrer) {
    watchArtist(artistId, referrer);
  }

  default void openWatch(String videoId, boolean authenticate, VideoSection referrer) {
    watchVideo(videoId, authenticate, referrer);
  }

  default void openSearch(String query) {
    showResults(query);
  }

  default void openFeed() {
    showSubscriptions();
  }

  default void openUploads() {
    showMyUploads();
  }

  default void openFavorites() {
    showMyFavorites();
  }

  default void openWatchLater() {
    showWatchLater();
  }

  default void openHistory() {
    showWatchHistory();
  }

  default void openPlaylists() {
    showMyPlaylists();
  }

  default void openSettings() {
    showSettings();
  }

  // Other callers' names.

  default void showHome() {
    goHome();
  }

  /** Opens the channel at the URI. */
  default void navigateTo(Uri uri) {
    showChannel(uri);
  }

  default void open(Uri uri) {
    showChannel(uri);
  }

  default void openChannel(Uri channelUri, int cardId) {
    showChannel(channelUri, cardId);
  }

  default void openUri(Uri playlistUri, boolean authenticate) {
    showPlaylist(playlistUri, authenticate);
  }

  default void playPlaylist(Uri playlistUri, int start, boolean authenticate, VideoSection referrer) {
    watchPlaylist(playlistUri, start, authenticate, referrer);
  }

  default void playVideo(String videoId, Uri editUri, VideoSection referrer) {
    watchVideo(videoId, editUri, referrer);
  }

  default void showArtist(String artistId, VideoSection referrer) {
    watchArtist(artistId, referrer);
  }

  default void goToWatch(String videoId, boolean authenticate, VideoSection referrer) {
    watchVideo(videoId, authenticate, referrer);
  }

  default void openVideo(String videoId, boolean authenticate, VideoSection referrer) {
    watchVideo(videoId, authenticate, referrer);
  }

  /** The video of a watch link. */
  default void openVideo(Uri watchUri, boolean authenticate, VideoSection referrer) {
    watchVideo(IntentHelper.parseWatchUri(watchUri).videoIds.get(0), authenticate, referrer);
  }

  default void playVideo(Uri watchUri, boolean authenticate, VideoSection referrer) {
    openVideo(watchUri, authenticate, referrer);
  }

  default void search(String query) {
    showResults(query);
  }

  default void showUploads() {
    showMyUploads();
  }

  default void showFavorites() {
    showMyFavorites();
  }

  default void showPlaylists() {
    showMyPlaylists();
  }

  /** The account screen asks for an account when none is signed in. */
  default void showSignIn() {
    showMyUploads();
  }
}
