package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The video's surface, fitted to the video's aspect ratio and centred, with the video's thumbnail
 * over it until playback starts.
 */
public final class DefaultPlayerSurface extends FrameLayout {
  /** Read by AspectRatioSurfaceView when it measures. */
  int videoWidth;
  int videoHeight;
  boolean zoomEnabled;
  int zoomPercent;
  SurfaceListener listener;
  final DefaultThumbnailOverlay thumbnail;
  private final AspectRatioSurfaceView view;

  public DefaultPlayerSurface(Context context) {
    super(context);
    view = new AspectRatioSurfaceView(this, context);
    addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    thumbnail = new DefaultThumbnailOverlay(context);
    addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  void setListener(SurfaceListener listener) {
    this.listener = listener;
    view.getHolder().addCallback(listener);
  }

  void setVideoSize(int width, int height) {
    videoWidth = width;
    videoHeight = height;
    view.requestLayout();
  }

  /** A zoom of 0 leaves the fitted video as it is. */
  void setZoom(int percent) {
    zoomEnabled = percent > 0;
    zoomPercent = percent;
    view.requestLayout();
  }
}
