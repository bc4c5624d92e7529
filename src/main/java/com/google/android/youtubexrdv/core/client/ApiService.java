/*
 * Talks to the video data server over HTTP. Reads go through the single requester, which issues a
 * GET. Writes build a JSON body from key-value pairs in write and must be signed, and deletes send
 * DELETE to an edit URI. All of these, and requestAd, end in send, which runs Http.fetch and
 * ReplyParser.parse on the executor and reports the parsed result or the exception. uploadVideo
 * differs: it streams the bytes itself and returns on the calling thread.
 */
package com.google.android.youtubexrdv.core.client;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.transfer.Transfer;
import com.google.android.youtubexrdv.core.transfer.TransferController;
import com.google.android.youtubexrdv.core.transfer.TransferListener;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The client of the video data server. Every call runs on the executor and reports to its
 * callback from there, with the GDataRequest that it sent as the request. A reply outside 2xx
 * arrives as an HttpResponseException whose message is the reason phrase. Every loader getter
 * returns the same loader, which makes whatever model the reply holds.
 */
public class ApiService implements GDataClient, ApiClient {
  /**
   * Root that uri(path) resolves every relative path against.
   */
  private final Uri baseUri;
  private final Executor executor;
  private final GDataRequestFactory requestFactory;
  /**
   * Created on the first getTransferController call and then kept; that method's lock guards it.
   */
  private TransferController transferController;
  /**
   * The one loader behind every getter below. It sends a GET to the request's own URI, signed with
   * the request's userAuth when that is set, and passes the request object on as the callback's
   * request.
   */
  private final ArtistTapeLoader requester = new ArtistTapeLoader() {
    @Override
    public void load(GDataRequest request, AsyncCallback callback) {
      send(request, "GET", request.uri, request.userAuth, null, callback);
    }
  };

  /** baseUrl is the server's root, e.g. http://127.0.0.1:8080/. */
  public ApiService(String baseUrl, Executor executor) {
    this.baseUri = Uri.parse(Preconditions.checkNotEmpty(baseUrl, "baseUrl cannot be empty"));
    this.executor = Preconditions.checkNotNull(executor, "executor cannot be null");
    // The factory shares the same root, so its video requests point at this server.
    this.requestFactory = new GDataRequestFactory(baseUri);
  }

  /** Sends the request on the executor and hands its parsed reply, or its failure, on. */
  void send(final Object request, final String method, final Uri uri, final UserAuth userAuth,
      final JSONObject body, final AsyncCallback callback) {
    // Both the network call and the callback run on an executor thread, never on the caller's
    // thread.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        Object result;
        try {
          // A null body means no request body is written, as for GET and DELETE.
          result = ReplyParser.parse(
              Http.fetch(method, uri, userAuth, body == null ? null : body.toString()));
        } catch (Exception e) {
          // Any failure in fetching or parsing, including a StatusException for a non-2xx reply,
          // goes to onError, and onResponse is then skipped.
          callback.onError(request, e);
          return;
        }
        // Kept outside the try so that an exception thrown by onResponse is not also reported to
        // onError; it escapes to the executor instead.
        callback.onResponse(request, result);
      }
    });
  }

  Uri uri(String path) {
    return baseUri.buildUpon().appendEncodedPath(path).build();
  }

  private void get(String path, UserAuth userAuth, AsyncCallback callback) {
    // Unsigned when userAuth is null.
    requester.load(GDataRequest.forUri(uri(path), userAuth), callback);
  }

  private void post(Uri uri, UserAuth userAuth, AsyncCallback callback, Object... keysAndValues) {
    write("POST", uri, userAuth, callback, keysAndValues);
  }

  private void write(String method, Uri uri, UserAuth userAuth, AsyncCallback callback,
      Object... keysAndValues) {
    // Writes must be signed, and the null check runs before anything is queued.
    Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    JSONObject body = new JSONObject();
    try {
      // keysAndValues alternates a String key and its value and must hold an even count; for
      // example, ("videoId", "abc") becomes {"videoId":"abc"}.
      for (int i = 0; i < keysAndValues.length; i += 2) {
        body.put((String) keysAndValues[i], keysAndValues[i + 1]);
      }
    } catch (org.json.JSONException e) {
      // A value that JSONObject rejects surfaces as an unchecked exception on the caller's thread,
      // not through the callback.
      throw new IllegalArgumentException(e);
    }
    // The callback receives the GDataRequest for this URI as its request.
    send(GDataRequest.forUri(uri, userAuth), method, uri, userAuth, body, callback);
  }

  private void delete(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    // Deletes are always signed.
    Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    send(GDataRequest.forUri(editUri, userAuth), "DELETE", editUri, userAuth, null, callback);
  }

  public GDataRequestFactory getRequestFactory() {
    return requestFactory;
  }

  // The loaders. One loader serves every feed.
  @Override
  public ArtistTapeLoader getRequester() { return requester; }
  /**
   * Each getter returns the same requester, so what a load yields depends only on the request's
   * URI and the server's reply.
   */
  public ArtistTapeLoader getVideoPageLoader() { return requester; }
  public ArtistTapeLoader getPagedRequester() { return requester; }
  public ArtistTapeLoader getFeedRequester() { return requester; }
  public ArtistTapeLoader getVideoRequester() { return requester; }
  public ArtistTapeLoader getVideoListRequester() { return requester; }
  public ArtistTapeLoader getRelatedVideosRequester() { return requester; }
  public ArtistTapeLoader getStandardFeedLoader() { return requester; }
  public ArtistTapeLoader getSearchLoader() { return requester; }
  public ArtistTapeLoader getPlaylistLoader() { return requester; }
  public ArtistTapeLoader getAuthenticatedPlaylistLoader() { return requester; }
  public ArtistTapeLoader getWatchHistoryLoader() { return requester; }
  public ArtistTapeLoader getWatchLaterLoader() { return requester; }
  public ArtistTapeLoader getUploads() { return requester; }
  public ArtistTapeLoader getFavorites() { return requester; }
  public ArtistTapeLoader getPlaylists() { return requester; }
  public ArtistTapeLoader getSubscriptions() { return requester; }
  public ArtistTapeLoader getUploadsRequester() { return requester; }
  public ArtistTapeLoader getFavoritesRequester() { return requester; }
  public ArtistTapeLoader getWatchLaterRequester() { return requester; }
  public ArtistTapeLoader getPlaylistsRequester() { return requester; }
  public ArtistTapeLoader getPlaylistVideosRequester() { return requester; }
  public ArtistTapeLoader getSubscriptionsRequester() { return requester; }
  public ArtistTapeLoader getActivityRequester() { return requester; }
  public ArtistTapeLoader getChannelRequester() { return requester; }

  // Single resources.
  public void requestUserProfile(Uri channelUri, AsyncCallback callback) {
    // The channel URI is loaded as given, unsigned.
    requester.load(GDataRequest.forUri(channelUri), callback);
  }

  /** A channel that is not public fails with HTTP 403. */
  public void requestUserProfile(String username, AsyncCallback callback) {
    get("api/users/" + Uri.encode(username), null, callback);
  }

  /**
   * Signed with the required userAuth, because the path itself names no user.
   */
  public void requestUserProfile(UserAuth userAuth, AsyncCallback callback) {
    get("api/me", Preconditions.checkNotNull(userAuth, "userAuth cannot be null"), callback);
  }

  /** Delivers a List of Category, each with the regions that have it. */
  public void requestCategories(String language, String region, AsyncCallback callback) {
    // The language and region go as the hl and region query parameters, encoded by the builder.
    requester.load(GDataRequest.forUri(uri("api/categories").buildUpon()
        .appendQueryParameter("hl", language).appendQueryParameter("region", region).build()),
        callback);
  }

  public void requestBranding(String ownerUsername, AsyncCallback callback) {
    get("api/users/" + Uri.encode(ownerUsername) + "/branding", null, callback);
  }

  /** The playlist's metadata, from the URI of its videos. */
  public void requestPlaylist(Uri contentUri, AsyncCallback callback) {
    // The unsigned form of requestPlaylistWithAuth.
    requestPlaylistWithAuth(contentUri, null, callback);
  }

  public void requestPlaylistById(String playlistId, AsyncCallback callback) {
    // The id is escaped into one path segment, and the result is loaded as a playlist content URI.
    requestPlaylist(uri("api/playlists/" + Uri.encode(playlistId)), callback);
  }

  public void requestPlaylistWithAuth(Uri contentUri, UserAuth userAuth, AsyncCallback callback) {
    // Adds view=metadata to the content URI; for example, .../api/playlists/PL1 becomes
    // .../api/playlists/PL1?view=metadata.
    requester.load(GDataRequest.forUri(
        contentUri.buildUpon().appendQueryParameter("view", "metadata").build(), userAuth),
        callback);
  }

  public void requestVideo(String videoId, AsyncCallback callback) {
    requestVideoWithAuth(videoId, null, callback);
  }

  public void requestVideoWithAuth(String videoId, UserAuth userAuth, AsyncCallback callback) {
    // Built by the request factory, the same way MetadataStore builds its video requests.
    requester.load(requestFactory.videoRequest(videoId, userAuth), callback);
  }

  /** Delivers a List of BatchEntry, one per id in order, whose data is the Video or null. */
  public void requestVideos(List<String> videoIds, AsyncCallback callback) {
    // The ids are joined with commas into one ids parameter; for example, [a, b] gives ids=a,b
    // before encoding.
    requester.load(GDataRequest.forUri(uri("api/videos").buildUpon()
        .appendQueryParameter("ids", TextUtils.join(",", videoIds)).build()), callback);
  }

  /** Delivers the live event that a live video belongs to. */
  public void requestLiveEvent(String videoId, AsyncCallback callback) {
    get("api/live/events/" + Uri.encode(videoId), null, callback);
  }

  /** Delivers a VastAd under the ad tag URI itself. */
  public void requestAd(String adTagUri, AsyncCallback callback) {
    // The callback's request is the ad tag string rather than a GDataRequest. The URI is used as
    // given rather than under baseUri, and the request is unsigned.
    send(adTagUri, "GET", Uri.parse(adTagUri), null, null, callback);
  }

  /** Delivers the URI of the user's subscription to the channel, or null. */
  public void requestSubscriptionUri(UserAuth userAuth, String channelUsername,
      final AsyncCallback callback) {
    Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    requester.load(GDataRequest.forUri(uri("api/me/subscriptions").buildUpon()
        .appendQueryParameter("channel", channelUsername).build(), userAuth), new AsyncCallback() {
          @Override
          public void onResponse(Object request, Object page) {
            // Replaces the page with the edit URI of its first Subscription, or with null when the
            // page is empty, so callers need no Page handling.
            List<Object> entries = ((Page) page).entries;
            callback.onResponse(request,
                entries.isEmpty() ? null : ((Subscription) entries.get(0)).editUri);
          }

          @Override
          public void onError(Object request, Exception e) {
            // Errors pass through unchanged.
            callback.onError(request, e);
          }
        });
  }

  // Writes. Each needs a UserAuth.
  /** Delivers the new Comment. A user who may not comment gets HTTP 403. */
  @Override
  public void addComment(Uri commentsUri, UserAuth userAuth, String text, AsyncCallback callback) {
    // Sends {"content": text} to the given comments URI.
    post(commentsUri, userAuth, callback, "content", text);
  }

  /** Delivers the new Subscription. */
  public void addSubscription(String channelUsername, UserAuth userAuth, AsyncCallback callback) {
    post(uri("api/me/subscriptions"), userAuth, callback, "username", channelUsername);
  }

  public void deleteSubscription(Uri subscriptionUri, UserAuth userAuth, AsyncCallback callback) {
    // Pairs with requestSubscriptionUri, which delivers the URI to pass here.
    delete(subscriptionUri, userAuth, callback);
  }

  public void removeFromWatchHistory(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    // Each delete method sends DELETE to the edit URI it is given, with no body.
    delete(editUri, userAuth, callback);
  }

  public void removeFromWatchLater(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void removeFavorite(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void deleteVideo(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void deletePlaylist(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    delete(editUri, userAuth, callback);
  }

  public void deletePlaylistEntry(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    delete(editUri, userAuth, callback);
  }

  /** Delivers the new, empty Playlist. */
  public void createPlaylist(String title, UserAuth userAuth, AsyncCallback callback) {
    post(uri("api/me/playlists"), userAuth, callback, "title", title);
  }

  public void addToPlaylist(Uri contentUri, String videoId, UserAuth userAuth,
      AsyncCallback callback) {
    post(contentUri, userAuth, callback, "videoId", videoId);
  }

  /** Gives one of the user's uploads a new title; delivers the updated Video. */
  public void editVideo(Uri editUri, String title, UserAuth userAuth, AsyncCallback callback) {
    // Uses PUT rather than POST, with only the title in the body.
    write("PUT", editUri, userAuth, callback, "title", title);
  }

  public void addToFavorites(String videoId, UserAuth userAuth, AsyncCallback callback) {
    post(uri("api/me/favorites"), userAuth, callback, "videoId", videoId);
  }

  public void addToWatchLater(String videoId, UserAuth userAuth, AsyncCallback callback) {
    post(uri("api/me/watch-later"), userAuth, callback, "videoId", videoId);
  }

  /** Records that the user watched the video. */
  public void addToWatchHistory(String videoId, UserAuth userAuth, AsyncCallback callback) {
    post(uri("api/me/history"), userAuth, callback, "videoId", videoId);
  }

  public void rateVideo(String videoId, boolean like, UserAuth userAuth, AsyncCallback callback) {
    // like goes as a JSON boolean, not a string.
    post(uri("api/videos/" + Uri.encode(videoId) + "/ratings"), userAuth, callback,
        "like", like);
  }

  public void flagVideo(String videoId, String reason, UserAuth userAuth, AsyncCallback callback) {
    post(uri("api/videos/" + Uri.encode(videoId) + "/flags"), userAuth, callback,
        "reason", reason);
  }

  @Override
  public String uploadVideo(Transfer transfer, InputStream content, UserAuth userAuth,
      TransferListener progress) throws Exception {
    // Unlike the other calls, this runs on the caller's thread and blocks until the server
    // replies.
    Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    // The title and description travel as query parameters, so the body can hold only the raw
    // video bytes.
    HttpURLConnection connection = Http.open("POST", uri("api/me/uploads").buildUpon()
        .appendQueryParameter("title", transfer.properties.getString("title"))
        .appendQueryParameter("description", transfer.properties.getString("description"))
        .build(), userAuth);
    try {
      connection.setDoOutput(true);
      // Fixed-length mode streams the video without buffering all of it, and requires content to
      // yield exactly totalBytes bytes.
      connection.setFixedLengthStreamingMode(transfer.totalBytes);
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      OutputStream out = connection.getOutputStream();
      // Reads in chunks of 64 KiB, with one progress call per chunk.
      byte[] buffer = new byte[65536];
      for (int n; (n = content.read(buffer)) != -1;) {
        // Checked after each read and before the write, so the chunk in hand when the status
        // changes is never sent.
        if (transfer.status == Transfer.Status.CANCELED) {
          throw new InterruptedIOException("Upload cancelled");
        }
        out.write(buffer, 0, n);
        // The count is updated before the listener is told, so the listener sees the new total.
        transfer.bytesTransferred += n;
        progress.onTransferProgressChanged(transfer);
      }
      // Closing the body finishes the request before the reply is read.
      out.close();
      // A status outside 2xx throws StatusException from Http.reply; otherwise the reply must
      // parse to a Video, and its id is returned.
      return ((Video) ReplyParser.parse(Http.reply(connection))).id;
    } finally {
      // Runs on success, cancellation and failure alike.
      connection.disconnect();
    }
  }

  @Override
  public synchronized TransferController getTransferController() {
    // Lazy creation under the method's lock, so concurrent first callers still share one
    // controller.
    if (transferController == null) {
      transferController = new TransferController(this);
    }
    return transferController;
  }
}
