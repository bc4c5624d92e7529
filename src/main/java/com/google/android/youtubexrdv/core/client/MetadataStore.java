/*
 * Serves video metadata from the ContentCache when the cache already has the id. Otherwise it
 * loads the video through ApiService's requester and caches the result before passing it on.
 */
package com.google.android.youtubexrdv.core.client;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Video metadata by id, from the cache when it holds the video, else from the server.
 */
public class MetadataStore {
  private final ApiService apiService;
  private final ContentCache cache;

  public MetadataStore(ApiService apiService, ContentCache cache) {
    this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
    this.cache = Preconditions.checkNotNull(cache, "cache cannot be null");
  }

  public void requestVideo(String videoId, UserAuth userAuth, final AsyncCallback callback) {
    // Built before the cache check, so a cache hit hands over the same request that a load would
    // use.
    GDataRequest request = apiService.getRequestFactory().videoRequest(videoId, userAuth);
    Video video = cache.get(videoId);
    if (video != null) {
      // A hit is answered at once on the caller's thread, whereas a miss is answered later on the
      // executor.
      callback.onResponse(request, video);
      return;
    }
    apiService.getRequester().load(request, new AsyncCallback() {
      @Override
      public void onResponse(Object request, Object video) {
        // Cached before the caller hears of it, so a later request for the same id is a hit;
        // failures are not cached.
        cache.put((Video) video);
        callback.onResponse(request, video);
      }

      @Override
      public void onError(Object request, Exception e) {
        callback.onError(request, e);
      }
    });
  }
}
