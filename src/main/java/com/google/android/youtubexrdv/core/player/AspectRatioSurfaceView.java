/*
 * Surface view that sizes itself to the video's aspect ratio. On each measure pass it reads
 * videoWidth, videoHeight and the zoom settings from the shared DefaultPlayerSurface. When the
 * computed scale factors change, it posts an AspectRatioUpdater to run later on the view's message
 * queue.
 */
package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.view.SurfaceView;

final class AspectRatioSurfaceView extends SurfaceView {

  final DefaultPlayerSurface surface;

  protected float scaleX;

  protected float scaleY;

  private final Runnable postLayout;

  public AspectRatioSurfaceView(DefaultPlayerSurface surface, Context context) {
    super(context);
    this.surface = surface;
    this.postLayout = new AspectRatioUpdater(this, surface);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // getDefaultSize returns the video dimension when the spec is UNSPECIFIED and the spec's size
    // otherwise. While the video size is still zero, the view fills that space with scale 1.
    int width = getDefaultSize(surface.videoWidth, widthMeasureSpec);
    int height = getDefaultSize(surface.videoHeight, heightMeasureSpec);

    float scaleX = 1.0f;
    float scaleY = 1.0f;

    int measuredWidth = width;
    int measuredHeight = height;

    if (surface.videoWidth > 0 && surface.videoHeight > 0) {
      // Fractional mismatch between the video and view aspect ratios; within ±1% no fitting
      // happens. Example: a 1920x1080 video in 1000x1000 gives 0.78, so the height becomes
      // 1080*1000/1920 = 562 in integer math.
      float relativeAspect = (float) (surface.videoWidth * height) / (surface.videoHeight * width) - 1;

      int fittedWidth = width;
      int fittedHeight = height;
      if (relativeAspect > 0.01f) {
        // Video is wider than the view, reduce the height.
        fittedHeight = surface.videoHeight * width / surface.videoWidth;
      } else if (relativeAspect < -0.01f) {
        // Video is taller than the view, reduce the width.
        fittedWidth = surface.videoWidth * height / surface.videoHeight;
      }

      measuredWidth = fittedWidth;
      measuredHeight = fittedHeight;

      if (surface.zoomEnabled) {
        if (fittedWidth < width) {
          scaleX = (float) fittedWidth / width;
          // With zoom, the view grows back toward the full size by zoomPercent, while the scale
          // keeps the fitted fraction. Example: 562 of 1000 at 50% gives scaleY 0.562 and height
          // 562 + 438*50/100 = 781.
          measuredWidth = fittedWidth + (width - fittedWidth) * surface.zoomPercent / 100;
        } else if (fittedHeight < height) {
          scaleY = (float) fittedHeight / height;
          measuredHeight = fittedHeight + (height - fittedHeight) * surface.zoomPercent / 100;
        }
      }
    }

    // Posting only on a change avoids queueing an update on every measure pass.
    if (this.scaleX != scaleX || this.scaleY != scaleY) {
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      if (surface.listener != null) {
        post(postLayout);
      }
    }

    setMeasuredDimension(measuredWidth, measuredHeight);
  }
}
