/*
 * Toggles remote playback from the bar's play/pause button, using the bar's paused flag to choose
 * play or pause. It then updates the icon and the flag to match and logs which action ran. The
 * bar's player-state handler later overwrites both with the state the remote reports.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.Analytics;

final class PlayPauseClickListener implements View.OnClickListener {
  final RemoteControlBar bar;
  final Analytics analytics;

  PlayPauseClickListener(RemoteControlBar bar, Analytics analytics) {
    this.bar = bar;
    this.analytics = analytics;
  }

  @Override
  public final void onClick(View v) {
    if (bar.paused) {
      bar.remoteControl.play();
      bar.playPauseButton.setImageResource(R.drawable.play_bar_pause_drawable);
      bar.paused = false;
      analytics.logEvent("RemoteControlBarPlay");
    } else {
      bar.remoteControl.pause();
      bar.playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
      bar.paused = true;
      analytics.logEvent("RemoteControlBarPause");
    }
  }
}
