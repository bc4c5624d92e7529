/*
 * Counts shares: when the user picks a share target, onShareTargetSelected records a "Share" event
 * with the watch controller's analytics and returns false, leaving the share itself to the
 * provider.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Intent;
import android.widget.ShareActionProvider;

final class ShareTargetListener implements android.widget.ShareActionProvider.OnShareTargetSelectedListener {

  final WatchController controller;

  ShareTargetListener(WatchController watchcontroller) {
    controller = watchcontroller;
  }

  @Override
  public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
    controller.analytics.trackEvent("Share");
    return false;
  }
}
