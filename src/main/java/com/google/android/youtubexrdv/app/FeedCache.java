/*
 * Loads feed pages through the ApiService's requester and keeps the entries of the last page that
 * arrived, for later reads through getEntries. The caller's callback hears each response and each
 * error after that. The account name is used only to label the cache in toString.
 */
package com.google.android.youtubexrdv.app;

import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * A feed of one account (the tablet home's, or the playlists that Add to offers): loads through
 * ApiService and keeps the entries last loaded.
 */
public final class FeedCache implements ArtistTapeLoader {
  private final ApiService apiService;
  private final String accountName;
  /**
   * Volatile, so a write from the response callback is seen by readers on other threads. The list
   * is empty until the first successful load, and an error leaves the previous entries in place.
   */
  private volatile List<Object> entries = Collections.emptyList();

  public FeedCache(ApiService apiService, String accountName) {
    this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
    this.accountName = accountName;
  }

  public List getEntries() {
    return entries;
  }

  @Override
  public void load(GDataRequest request, final AsyncCallback callback) {
    apiService.getRequester().load(request, new AsyncCallback() {
      @Override
      public void onResponse(Object request, Object page) {
        // Stored before the caller is told of the response, so getEntries already returns this
        // page's entries inside the caller's onResponse.
        entries = ((Page) page).entries;
        callback.onResponse(request, page);
      }

      @Override
      public void onError(Object request, Exception e) {
        callback.onError(request, e);
      }
    });
  }

  @Override
  public String toString() {
    return "FeedCache[" + accountName + "]";
  }
}
