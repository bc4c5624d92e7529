package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.VastAd;

/**
 * Shown over the video while an ad plays; null hides it.
 */
public interface AdOverlay extends PlayerOverlay {
  void setAd(VastAd ad);
}
