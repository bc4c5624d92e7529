/*
 * Receives video info requested by RemoteAuthCallback. If the video is still the one on the
 * remote, it requests the default thumbnail through RemoteVideoThumbnailCallback. Errors are only
 * logged, so the bar keeps whatever it showed before.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;

final class RemoteVideoInfoCallback implements AsyncCallback {
  final RemoteControlBar bar;
  private final VideoStore imageClient;

  RemoteVideoInfoCallback(RemoteControlBar bar, VideoStore imageClient) {
    this.bar = bar;
    this.imageClient = imageClient;
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("Error downloading video info", exception);
  }

  @Override
  public void onSuccess(Object request, Object videoObject) {
    Video video = (Video) videoObject;
    // A result for a video the remote no longer plays is dropped, so it cannot overwrite the bar.
    if (!video.id.equals(bar.currentVideoId)) {
      return;
    }

    imageClient.requestImage(video.defaultThumbnailUri,
        ActivityCallback.wrap(bar.activity,
        new RemoteVideoThumbnailCallback(this, video)));
  }
}
