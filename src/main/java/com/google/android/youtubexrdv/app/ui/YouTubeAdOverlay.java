package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.player.DefaultAdOverlay;

/**
 * The phone's ad overlay: the player's ad label, which keeps the controls view from seeking in
 * the ad. The ad's start is tracked by the Director, so the analytics stay unused here.
 */
public final class YouTubeAdOverlay extends DefaultAdOverlay {
  public YouTubeAdOverlay(Activity activity, Analytics analytics, View controls) {
    super(activity, controls);
  }
}
