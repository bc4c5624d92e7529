/*
 * Receives the result of an ad load request and passes it to Director's static handlers. A failure
 * is logged and sent to onAdError; a success sends the ad tag URI and the parsed VastAd to
 * onAdLoaded.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.VastAd;

final class AdLoadCallback implements AsyncCallback {
  final Director director;

  AdLoadCallback(Director director) {
    this.director = director;
  }

  @Override
  public final void onError(Object request, Exception ex) {

    // The request is the ad tag URI.
    L.error("Error loading ad [request=" + request + "]", ex);
    Director.onAdError(director, ex);
  }

  @Override
  public final void onResponse(Object request, Object response) {

    String adTagUri = (String) request;
    VastAd ad = (VastAd) response;
    Director.onAdLoaded(director, adTagUri, ad);
  }
}
