package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.Branding;

/**
 * Provides hooks for retrieving the results of a Branding call asynchronously.
 * 
 */
public interface BrandingListener {

  /**
   * Provides a means for notifying observers that the branding data has
   * arrived.
   * 
   * @param branding the branding data, or null if there is an error or
   *     if the video doesn't contain branding info
   */
  void onBranding(Branding branding);
}
