/*
 * Pauses the watch player when the platform broadcasts that audio is becoming noisy. The owner
 * calls register and unregister on its activity in pairs, since the platform throws when a
 * receiver that is not registered is unregistered. A broadcast while nothing plays changes
 * nothing.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.youtubexrdv.core.L;

final class AudioNoisyReceiver extends BroadcastReceiver {

  final WatchController controller;

  AudioNoisyReceiver(WatchController watchcontroller) {
    controller = watchcontroller;
  }

  public final void register() {
    controller.activity.registerReceiver(this, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
  }

  public final void unregister() {
    controller.activity.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    L.debug();

    if (controller.player.isPlaying()) {
      controller.player.pause();
    }
  }
}
