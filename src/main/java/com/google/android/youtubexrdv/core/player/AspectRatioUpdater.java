/*
 * Runnable that AspectRatioSurfaceView posts when its scale factors change; when it runs, it
 * checks the surface listener again and reads the view's current scaleX and scaleY.
 */
package com.google.android.youtubexrdv.core.player;

final class AspectRatioUpdater implements Runnable {
  final AspectRatioSurfaceView view;

  final DefaultPlayerSurface surface;

  AspectRatioUpdater(AspectRatioSurfaceView view, DefaultPlayerSurface surface) {
    this.view = view;
    this.surface = surface;
  }

  @Override
  public final void run() {
    if (view.surface.listener != null) {
      SurfaceListener listener = view.surface.listener;
      float scaleX = view.scaleX;
      float scaleY = view.scaleY;
    }
  }
}
