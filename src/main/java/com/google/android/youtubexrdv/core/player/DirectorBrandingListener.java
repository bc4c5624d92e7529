/*
 * Passes branding results to the director's controller overlay. A null result, sent on error or
 * when no branding applies, is passed on unchanged.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.Branding;

final class DirectorBrandingListener implements BrandingListener {
  final Director director;

  DirectorBrandingListener(Director director) {
    this.director = director;
  }

  @Override
  public final void onBranding(Branding branding) {
    director.controllerOverlay.setBranding(branding);
  }
}
