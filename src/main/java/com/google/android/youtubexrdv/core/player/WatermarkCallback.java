/*
 * Completes the watermark step that BrandingCallback starts: the loaded bitmap goes to the
 * loader's branding overlay together with the target URI captured when the request was created. On
 * failure the error is only logged, and this callback sets no watermark.
 */
package com.google.android.youtubexrdv.core.player;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;

final class WatermarkCallback implements AsyncCallback {

  final BrandingLoader owner;
  private final Uri watermarkTargetUri;

  @Override
  public final void onError(Object request, Exception ex) {
    L.error("Couldn't retrieve watermark from [uri=" + request + "]", ex);
  }

  @Override
  public final void onResponse(Object request, Object response) {
    Bitmap watermark = (Bitmap) response;
    owner.brandingOverlay.setWatermark(watermark, watermarkTargetUri);
  }

  public WatermarkCallback(BrandingLoader owner, Uri watermarkTargetUri) {
    this.owner = owner;
    this.watermarkTargetUri = watermarkTargetUri;
  }
}
