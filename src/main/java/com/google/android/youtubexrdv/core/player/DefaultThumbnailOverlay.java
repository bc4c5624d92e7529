package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtubexrdv.core.async.HandlerCallbacks;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;

/**
 * The video's thumbnail, shown once it loads while it still belongs to the video set.
 */
public final class DefaultThumbnailOverlay extends ImageView implements PlayerOverlay {
  /** Read by ThumbnailCallback. */
  Video video;

  DefaultThumbnailOverlay(Context context) {
    super(context);
    setScaleType(ScaleType.CENTER_CROP);
    setVisibility(View.GONE);
  }

  /** Null hides the thumbnail, and drops one that is still loading. */
  void setVideo(Video video, VideoStore imageClient, Handler handler) {
    this.video = video;
    setVisibility(View.GONE);
    if (video != null && video.defaultThumbnailUri != null) {
      imageClient.requestImage(video.defaultThumbnailUri,
          HandlerCallbacks.wrap(handler, new ThumbnailCallback(this, video.id)));
    }
  }
}
