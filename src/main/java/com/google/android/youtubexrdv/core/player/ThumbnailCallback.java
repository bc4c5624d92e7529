/*
 * Receives the thumbnail bitmap for a DefaultThumbnailOverlay and shows it only if the overlay
 * still holds the video the request was made for. Load errors are logged as warnings and leave the
 * overlay as it was.
 */
package com.google.android.youtubexrdv.core.player;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.utils.Preconditions;

final class ThumbnailCallback implements AsyncCallback {

  final DefaultThumbnailOverlay overlay;
  private final String videoId;

  @Override
  public final void onError(Object request, Exception e) {
    L.warn("Error loading playerview thumbnail: " + e.getMessage());
  }

  @Override
  public final void onResponse(Object request, Object response) {
    Bitmap thumbnail = (Bitmap) response;
    // Validate if this is still the current video.
    if (overlay.video != null && overlay.video.id == videoId) {
      overlay.setImageBitmap(thumbnail);
      overlay.setVisibility(View.VISIBLE);
    }
  }

  public ThumbnailCallback(DefaultThumbnailOverlay defaultThumbnailOverlay,
      String videoId) {
    this.overlay = defaultThumbnailOverlay;
    // The response is matched against the id captured here, and an empty id is rejected up front.
    this.videoId = Preconditions.checkNotEmpty(
        videoId, "videoId cannot be null or empty");
  }
}
