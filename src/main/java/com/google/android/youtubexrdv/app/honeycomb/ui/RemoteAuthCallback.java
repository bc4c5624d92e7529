/*
 * Requests info for one remote video once authorization settles. When authorization starts or
 * fails, the video is requested without credentials; on success it is requested again with the
 * user's auth.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;

final class RemoteAuthCallback implements LoadCallback {
  final RemoteControlBar bar;
  private final String videoId;

  RemoteAuthCallback(RemoteControlBar bar, String videoId) {
    this.bar = bar;
    this.videoId = videoId;
  }

  @Override
  public final void onAuthStarted() {
    bar.gDataClient.requestVideo(videoId, bar.videoInfoCallback);
  }

  @Override
  public final void onAuthError(String message, Exception exception) {
    L.error("Error while authenticating", exception);
    bar.gDataClient.requestVideo(videoId, bar.videoInfoCallback);
  }

  @Override
  public final void onAuthSuccess(UserAuth userAuth) {
    // The authenticated request is skipped if the remote has moved on to another video.
    if (videoId.equals(bar.currentVideoId)) {
      bar.gDataClient.requestVideoWithAuth(videoId, userAuth, bar.videoInfoCallback);
    }
  }

}
