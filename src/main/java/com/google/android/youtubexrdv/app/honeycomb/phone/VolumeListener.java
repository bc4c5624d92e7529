package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Stops playback when the media volume is turned all the way down, as the platform broadcasts on
 * each volume change.
 */
final class VolumeListener extends BroadcastReceiver {
  private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
  private static final String EXTRA_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
  private static final String EXTRA_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";

  final WatchActivity activity;

  VolumeListener(WatchActivity activity) {
    this.activity = activity;
  }

  /** Must be paired with unregister, in onStart and onStop. */
  public void register() {
    activity.registerReceiver(this, new IntentFilter(VOLUME_CHANGED_ACTION));
  }

  public void unregister() {
    activity.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getIntExtra(EXTRA_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
        && intent.getIntExtra(EXTRA_STREAM_VALUE, -1) == 0) {
      activity.runOnUiThread(new StopPlaybackRunnable(this));
    }
  }
}
