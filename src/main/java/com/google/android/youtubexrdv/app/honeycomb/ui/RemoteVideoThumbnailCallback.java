/*
 * Shows a fetched video thumbnail and title in the remote control bar, and swaps the
 * connected-screen text for the playback controls. Title and thumbnail are set together only after
 * the image arrives, so a failed image leaves the bar unchanged apart from a log entry.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Video;

final class RemoteVideoThumbnailCallback implements AsyncCallback {
  final RemoteVideoInfoCallback parent;
  final Video video;

  RemoteVideoThumbnailCallback(RemoteVideoInfoCallback parent, Video video) {
    this.parent = parent;
    this.video = video;
  }

  @Override
  public void onError(Object uri, Exception exception) {
    L.error("Error downloading thumbnail", exception);
  }

  @Override
  public void onSuccess(Object uri, Object bitmap) {
    Bitmap thumbnail = (Bitmap) bitmap;

    // Checked again because the remote may switch videos while the image downloads.
    if (!video.id.equals(parent.bar.currentVideoId)) {
      return;
    }

    parent.bar.thumbnailView.setImageBitmap(thumbnail);
    parent.bar.titleView.setText(video.title);
    parent.bar.playControls.setVisibility(View.VISIBLE);
    parent.bar.connectedInfo.setVisibility(View.GONE);
  }
}
