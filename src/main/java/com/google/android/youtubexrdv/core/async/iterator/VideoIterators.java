/*
 * Builds VideoIterator instances that keep a cursor index and fetch the video at that index on
 * demand through ApiService. IndexIterator owns the index and tests hasNext and hasPrevious
 * against size(). Its next and previous move the index by one and then call the subclass's
 * current. ListIterator fetches by id from a fixed list, and PlaylistIterator fetches one playlist
 * entry per request and learns the playlist's size from each reply.
 */
package com.google.android.youtubexrdv.core.async.iterator;

import android.net.Uri;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

/**
 * Iterators over a playlist, one video, or a list of video ids. userAuth may be null.
 */
public final class VideoIterators {
  private VideoIterators() {
  }

  public static VideoIterator forPlaylist(ApiService apiService, Uri playlistUri,
      UserAuth userAuth, int startIndex) {
    return new PlaylistIterator(apiService, playlistUri, userAuth, startIndex);
  }

  public static VideoIterator forVideo(ApiService apiService, String videoId, UserAuth userAuth) {
    // A single id at index 0, so hasNext and hasPrevious are both false from the start.
    return forVideoList(apiService, Collections.singletonList(videoId), userAuth, 0);
  }

  public static VideoIterator forVideoList(ApiService apiService, List<String> videoIds,
      UserAuth userAuth, int startIndex) {
    return new ListIterator(apiService, videoIds, userAuth, startIndex);
  }

  private abstract static class IndexIterator implements VideoIterator {
    final ApiService apiService;
    final UserAuth userAuth;
    /**
     * The cursor: getCurrentIndex reports it, and current fetches the entry at it.
     */
    int index;

    IndexIterator(ApiService apiService, UserAuth userAuth, int startIndex) {
      // apiService must be set; userAuth may be null, in which case requests go unsigned.
      this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
      this.userAuth = userAuth;
      this.index = startIndex;
    }

    abstract int size();

    @Override
    public final int getCurrentIndex() {
      return index;
    }

    @Override
    public final boolean hasNext() {
      // For a list of 3 at index 2, 2 + 1 < 3 is false, so there is no next.
      return index + 1 < size();
    }

    @Override
    public final boolean hasPrevious() {
      return index > 0;
    }

    @Override
    public final void next(AsyncCallback callback) {
      // The index moves before the fetch, so it has moved even if the fetch fails; callers are
      // expected to check hasNext or hasPrevious first, since these methods move the index without
      // a bounds check.
      index++;
      current(callback);
    }

    @Override
    public final void previous(AsyncCallback callback) {
      index--;
      current(callback);
    }
  }

  private static final class ListIterator extends IndexIterator {
    private final List<String> videoIds;

    ListIterator(ApiService apiService, List<String> videoIds, UserAuth userAuth, int startIndex) {
      super(apiService, userAuth, startIndex);
      this.videoIds = Preconditions.checkNotNull(videoIds, "videoIds cannot be null");
    }

    @Override
    int size() {
      return videoIds.size();
    }

    @Override
    public void current(AsyncCallback callback) {
      // An index outside the list makes List.get throw IndexOutOfBoundsException here, on the
      // caller's thread, rather than reaching the callback.
      apiService.requestVideoWithAuth(videoIds.get(index), userAuth, callback);
    }
  }

  /** Loads one playlist entry at a time; the playlist's size is known after the first. */
  private static final class PlaylistIterator extends IndexIterator {
    private final Uri playlistUri;
    /**
     * Starts at Integer.MAX_VALUE so hasNext is true until a reply gives the real total.
     */
    private int size = Integer.MAX_VALUE;

    PlaylistIterator(ApiService apiService, Uri playlistUri, UserAuth userAuth, int startIndex) {
      super(apiService, userAuth, startIndex);
      this.playlistUri = Preconditions.checkNotNull(playlistUri, "playlistUri cannot be null");
    }

    @Override
    int size() {
      return size;
    }

    @Override
    public void current(final AsyncCallback callback) {
      // Asks for one entry starting at the current index; for example, index 4 adds start=4&max=1
      // to the playlist URI.
      Uri uri = playlistUri.buildUpon().appendQueryParameter("start", String.valueOf(index))
          .appendQueryParameter("max", "1").build();
      apiService.getRequester().load(GDataRequest.forUri(uri, userAuth), new AsyncCallback() {
        @Override
        public void onResponse(Object request, Object result) {
          Page page = (Page) result;
          // Each reply refreshes size, even a reply with no entries, so hasNext follows the latest
          // total the server reported.
          size = page.totalResults;
          // An empty page means there is no entry at that index, and the caller gets a
          // FileNotFoundException naming the index and URI.
          if (page.entries.isEmpty()) {
            callback.onError(request, new FileNotFoundException("No entry " + index + " in " + playlistUri));
          } else {
            callback.onResponse(request, page.entries.get(0));
          }
        }

        @Override
        public void onError(Object request, Exception e) {
          callback.onError(request, e);
        }
      });
    }
  }
}
