package com.google.android.youtubexrdv.app.honeycomb.ui;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * Receives video info and requests its thumbnail, ignoring videos the remote has since left.
 */
final class RemoteVideoInfoCallback implements AsyncCallback {
  final RemoteControlBar bar;
  private final VideoStore gDataClient;

  RemoteVideoInfoCallback(RemoteControlBar bar, VideoStore gDataClient) {
    this.bar = bar;
    this.gDataClient = gDataClient;
  }

  @Override
  public void onError(Object object, Exception exception) {
    L.error("Error downloading video info", exception);
  }

  @Override
  public void onSuccess(Object object, Object videoObject) {
    Video video = (Video) videoObject;
    // The remote may have changed video while this request was running.
    if (!video.id.equals(bar.currentVideoId)) {
      return;
    }

    gDataClient.requestImage(video.defaultThumbnailUri,
        ActivityCallback.wrap(bar.activity,
        new RemoteVideoThumbnailCallback(this, video)));
  }
}
