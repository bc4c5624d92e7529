/*
 * Serves as both callbacks of one flow. As the sign-in callback, onAuthenticated sends the video's
 * id to the watch history with the signed-in user's auth and passes itself as the result callback.
 * A failure of that call then reaches onError, which reports it to errorHelper.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * Once a video has loaded for a signed-in user, records it in the user's watch history.
 */
public final class VideoLoadedCallback implements LoadCallback, AsyncCallback {
  private final Video video;
  private final ApiService apiService;
  private final AccountSettings errorHelper;

  public VideoLoadedCallback(Video video, Activity activity, ApiService apiService,
      AccountSettings errorHelper) {
    this.video = video;
    this.apiService = apiService;
    this.errorHelper = errorHelper;
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    apiService.addToWatchHistory(video.id, userAuth, this);
  }

  @Override
  public void onError(Object request, Exception e) {
    errorHelper.reportError(e);
  }
}
