/*
 * Builds the app's GDataRequests from one base URI. path appends a relative path to the base, mine
 * adds the signed-in user for feeds under api/me, user builds a named user's public feeds, and the
 * other methods add query parameters or pass a full URI through unchanged. Requests built for an
 * account carry its UserAuth, so they are signed and kept apart from other accounts' requests.
 */
package com.google.android.youtubexrdv.core.async;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Builds the requests for the server's feeds.
 */
public final class GDataRequestFactory {
  /** How far back the videos of a search or a standard feed may have been uploaded. */
  public enum TimeFilter {
    TODAY, THIS_WEEK, THIS_MONTH, ALL_TIME
  }

  public enum StandardFeed {
    TOP_RATED, MOST_POPULAR, MOST_VIEWED, RECENTLY_FEATURED
  }

  public enum LiveFeed {
    LIVE_NOW, UPCOMING, RECENTLY_BROADCASTED
  }

  private final Uri baseUri;

  public GDataRequestFactory(Uri baseUri) {
    this.baseUri = Preconditions.checkNotNull(baseUri, "baseUri cannot be null");
  }

  /**
   * appendEncodedPath does not encode again, so callers pass user-supplied parts through
   * Uri.encode first; for uploadsRequest a username "a b" becomes api/users/a%20b/uploads,
   * appended after the base URI's own path.
   */
  private Uri.Builder path(String path) {
    return baseUri.buildUpon().appendEncodedPath(path);
  }

  private GDataRequest mine(String feed, UserAuth userAuth) {
    // Feeds under api/me describe the signed-in user, so a request without an account fails here
    // instead of reaching the server.
    Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    return GDataRequest.forUri(path("api/me/" + feed).build(), userAuth);
  }

  private GDataRequest user(String username, String feed) {
    return GDataRequest.forUri(path("api/users/" + Uri.encode(username) + "/" + feed).build());
  }

  public GDataRequest commentsRequest(Uri commentsUri) {
    return GDataRequest.forUri(commentsUri);
  }

  public GDataRequest commentsPageRequest(Uri commentsUri, int pageSize) {
    // appendQueryParameter adds to the query already in commentsUri, so the parameters the server
    // put there are kept.
    return GDataRequest.forUri(
        commentsUri.buildUpon().appendQueryParameter("max", String.valueOf(pageSize)).build());
  }

  public GDataRequest subscriptionsRequest(UserAuth userAuth) {
    return mine("subscriptions", userAuth);
  }

  public GDataRequest subscriptionUploadsRequest(UserAuth userAuth) {
    return mine("subscription-uploads", userAuth);
  }

  public GDataRequest activityFeedRequest(UserAuth userAuth) {
    return mine("activity-feed", userAuth);
  }

  public GDataRequest userFeedRequest(UserAuth userAuth) {
    // Same URI as defaultFeedRequest; only the account differs, and GDataRequest.equals uses that
    // to keep the signed and unsigned home feeds apart.
    return GDataRequest.forUri(path("api/home").build(), userAuth);
  }

  public GDataRequest defaultFeedRequest() {
    return GDataRequest.forUri(path("api/home").build());
  }

  public GDataRequest watchHistoryRequest(UserAuth userAuth) {
    return mine("history", userAuth);
  }

  public GDataRequest watchLaterRequest(UserAuth userAuth) {
    return mine("watch-later", userAuth);
  }

  public GDataRequest makeUploadsRequest(UserAuth userAuth) {
    return mine("uploads", userAuth);
  }

  public GDataRequest makeFavoritesRequest(UserAuth userAuth) {
    return mine("favorites", userAuth);
  }

  public GDataRequest makePlaylistsRequest(UserAuth userAuth, int maxResults) {
    return GDataRequest.forUri(path("api/me/playlists")
        .appendQueryParameter("max", String.valueOf(maxResults)).build(), userAuth);
  }

  public GDataRequest uploadsRequest(String username) {
    return user(username, "uploads");
  }

  public GDataRequest favoritesRequest(String username) {
    return user(username, "favorites");
  }

  public GDataRequest activityRequest(String username) {
    return user(username, "activity");
  }

  public GDataRequest playlistsRequest(String username, int maxResults) {
    return GDataRequest.forUri(path("api/users/" + Uri.encode(username) + "/playlists")
        .appendQueryParameter("max", String.valueOf(maxResults)).build());
  }

  public GDataRequest newUploadsRequest(Uri uploadsUri) {
    return GDataRequest.forUri(uploadsUri);
  }

  public GDataRequest newActivityRequest(Uri activityUri) {
    return GDataRequest.forUri(activityUri);
  }

  public GDataRequest playlistRequest(Uri contentUri) {
    return GDataRequest.forUri(contentUri);
  }

  public GDataRequest makePlaylistRequest(String playlistId) {
    return GDataRequest.forUri(path("api/playlists/" + Uri.encode(playlistId)).build());
  }

  public GDataRequest makeRequest(Uri uri) {
    return GDataRequest.forUri(uri);
  }

  public GDataRequest makeAuthorizedRequest(Uri uri, UserAuth userAuth) {
    return GDataRequest.forUri(uri, userAuth);
  }

  public GDataRequest searchRequest(String query, TimeFilter timeFilter) {
    // appendQueryParameter encodes the query text, and the filter goes in by its enum name, so
    // THIS_WEEK gives time=THIS_WEEK.
    return GDataRequest.forUri(path("api/search").appendQueryParameter("q", query)
        .appendQueryParameter("time", timeFilter.name()).build());
  }

  /** A null category term takes every category. */
  public GDataRequest standardFeedRequest(StandardFeed feed, String categoryTerm,
      String searchLocale, TimeFilter timeFilter) {
    // The feed's enum name is the last path segment, so TOP_RATED gives api/standard/TOP_RATED;
    // locale and time are added on every call.
    Uri.Builder builder = path("api/standard/" + feed.name())
        .appendQueryParameter("locale", searchLocale)
        .appendQueryParameter("time", timeFilter.name());
    // TextUtils.isEmpty is true both for null and for an empty term, so either one leaves out the
    // category parameter.
    if (!TextUtils.isEmpty(categoryTerm)) {
      builder.appendQueryParameter("category", categoryTerm);
    }
    return GDataRequest.forUri(builder.build());
  }

  /** The channels of a channel-store category: a page of UserProfile. */
  public GDataRequest channelsRequest(String categoryTerm) {
    return GDataRequest.forUri(
        path("api/channels").appendQueryParameter("category", categoryTerm).build());
  }

  public GDataRequest liveFeedRequest(LiveFeed feed) {
    return GDataRequest.forUri(path("api/live/" + feed.name()).build());
  }

  public GDataRequest videoRequest(String videoId, UserAuth userAuth) {
    // With a userAuth, the server can answer for that user; with null, the request is unsigned, as
    // forUri(uri) would make it.
    return GDataRequest.forUri(path("api/videos/" + Uri.encode(videoId)).build(), userAuth);
  }
}
