/*
 * Skips to the next video on the bar's current remote control when the next button is tapped, then
 * logs the tap.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.view.View;

import com.google.android.youtubexrdv.core.Analytics;

final class NextClickListener implements View.OnClickListener {
  final RemoteControlBar bar;
  final Analytics analytics;

  NextClickListener(RemoteControlBar bar, Analytics analytics) {
    this.bar = bar;
    this.analytics = analytics;
  }

  @Override
  public final void onClick(View v) {
    bar.remoteControl.next();
    analytics.logEvent("RemoteControlBarNext");
  }
}
