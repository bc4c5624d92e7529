/*
 * Handles the branding metadata response for BrandingLoader. On success it may start a watermark
 * image load and then reports the branding to the loader's listener; on failure it reports null.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.AsyncRequest;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.HandlerCallbacks;
import com.google.android.youtubexrdv.core.model.Branding;

final class BrandingCallback implements AsyncCallback {
  final BrandingLoader owner;

  BrandingCallback(BrandingLoader owner) {
    this.owner = owner;
  }

  @Override
  public final void onError(Object request, Exception ex) {

    L.error(
        "Couldn't retrieve branding info from [uri=" + ((GDataRequest) request).uri + "]",
        ex);
    // Null follows the BrandingListener contract for an error, so the listener still receives an
    // answer.
    owner.listener.onBranding(null);
  }

  @Override
  public final void onResponse(Object request, Object response) {
    Branding branding = (Branding) response;

    if (branding.watermarkUri != null) {
      // The request is stored on the owner so cancelRequests can cancel it, and its response is
      // delivered through uiHandler to WatermarkCallback.
      owner.watermarkRequest = AsyncRequest.create(new WatermarkCallback(owner, branding.watermarkTargetUri));
      owner.imageClient.requestImage(branding.watermarkUri, HandlerCallbacks.wrap(owner.uiHandler, owner.watermarkRequest));
    }

    if (branding.interstitialUri != null) {
      BrandingOverlay overlay = owner.brandingOverlay;
    }

    // The listener receives the branding without waiting for the watermark image.
    owner.listener.onBranding(branding);
  }
}
