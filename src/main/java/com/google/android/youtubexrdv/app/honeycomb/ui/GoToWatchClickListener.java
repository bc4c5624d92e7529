/*
 * Opens the watch screen for the video playing on the remote screen when the remote control bar is
 * tapped, and logs the tap.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.text.TextUtils;
import android.view.View;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.core.Analytics;

final class GoToWatchClickListener implements View.OnClickListener {
  final RemoteControlBar bar;
  final Navigator navigator;
  final Analytics analytics;

  GoToWatchClickListener(RemoteControlBar bar, Navigator navigator, Analytics analytics) {
    this.bar = bar;
    this.navigator = navigator;
    this.analytics = analytics;
  }

  @Override
  public final void onClick(View v) {
    // Nothing happens and nothing is logged if no video is playing remotely (null or empty id) or
    // if the user is already watching that video here.
    if (!TextUtils.isEmpty(bar.currentVideoId) && !bar.currentVideoId.equals(
        bar.watchedVideoId)) {
      navigator.goToWatch(bar.currentVideoId, false, VideoPlacements.REMOTE_CONTROL_BAR);
      analytics.logEvent("RemoteControlBarGoToWatch");
    }
  }
}
