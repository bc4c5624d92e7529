package com.google.android.youtubexrdv.core.player;

import android.os.Handler;

import com.google.android.youtubexrdv.core.async.AsyncRequest;
import com.google.android.youtubexrdv.core.async.HandlerCallbacks;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Utility class for loading and handling the branding associated with the
 * video to be played.
 * 
 */
public final class BrandingLoader {

  /**
   * Request for branding metadata; cancelled and cleared by cancelRequests.
   */
  private AsyncRequest brandingRequest;

  /**
   * Package-private fields are read by BrandingCallback and WatermarkCallback.
   */
  final BrandingOverlay brandingOverlay;

  private final ApiService gdataClient;

  final VideoStore imageClient;

  final BrandingListener listener;

  private AsyncRequest pendingRequest;

  /**
   * Set by BrandingCallback when the branding names a watermark, so cancelRequests can abort the
   * image load too.
   */
  AsyncRequest watermarkRequest;

  private final BrandingCallback callback;

  final Handler uiHandler;

  /**
   * @param gdataClient the gdata client
   * @param imageClient the image loading client
   * @param brandingOverlay to display the branding image
   * @param listener waiting for the eventual branding response
   * @param uiHandler the UI handler to post responses to
   */
  public BrandingLoader(ApiService gdataClient, VideoStore imageClient,
      BrandingOverlay brandingOverlay, BrandingListener listener, Handler uiHandler) {
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
    this.brandingOverlay = Preconditions.checkNotNull(brandingOverlay, "brandingOverlay cannot be null");
    this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
    this.uiHandler = Preconditions.checkNotNull(uiHandler, "uiHandler cannot be null");

    // One callback instance serves every branding request; the previous request is cancelled
    // before a new one starts.
    this.callback = new BrandingCallback(this);
  }

  /**
   * Resets the overlay and loads the branding associated with the provided
   * video.
   * 
   * @param video the video we'd like to load any branding for
   */
  public final void loadBranding(Video video) {
    // Earlier requests are aborted and the overlay reset before loading, so branding for a
    // previous video is dropped.
    cancelRequests();
    if (video.couldHaveBranding()) {
      brandingRequest = AsyncRequest.create(callback);
      // Wrapped with uiHandler so the response is posted to the UI handler.
      gdataClient.requestBranding(video.owner, HandlerCallbacks.wrap(uiHandler, brandingRequest));
    } else {
      // The listener still gets an answer (null), so it never waits for branding that won't be
      // requested.
      listener.onBranding(null);
    }
  }

  /**
   * Hides the branding overlay.
   */
  public final void hideBranding() {
    brandingOverlay.hideOverlay();
  }

  /**
   * Aborts any outstanding requests for branding or images.
   */
  public final void cancelRequests() {
    // The overlay is reset even when no request is pending.
    brandingOverlay.resetOverlay();
    if (brandingRequest != null) {
      brandingRequest.cancel();
      brandingRequest = null;
    }
    if (watermarkRequest != null) {
      watermarkRequest.cancel();
      watermarkRequest = null;
    }
    if (pendingRequest != null) {
      pendingRequest.cancel();
      pendingRequest = null;
    }
  }

}
