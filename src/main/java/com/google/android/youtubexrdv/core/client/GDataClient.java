package com.google.android.youtubexrdv.core.client;

import android.net.Uri;

import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.model.UserAuth;

/**
 * The comment operations of ApiService, under the name that the comment views use.
 */
public interface GDataClient {
  GDataRequestFactory getRequestFactory();

  /** The loader that the comment views load their pages of comments with. */
  ArtistTapeLoader getRequester();

  void addComment(Uri commentsUri, UserAuth userAuth, String text, AsyncCallback callback);
}
