package com.google.android.youtubexrdv.core.player;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The overlay which displays branding information in a YouTube video.
 * 
 */
public interface BrandingOverlay extends PlayerOverlay {
  /** Hides the overlay. **/
  void hideOverlay();

  /** Resets the overlay to its initial state. **/
  void resetOverlay();

  /**
   * @param watermark the watermark image to overlay
   * @param watermarkTargetUri the target URI associated with the watermark
   */
  public void setWatermark(Bitmap watermark, Uri watermarkTargetUri);
}
