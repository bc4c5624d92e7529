/*
 * Pauses the watch activity's player when the system broadcasts that audio is becoming noisy, as
 * when headphones are unplugged; the pause is skipped if the player is not playing. register and
 * unregister attach this receiver to the activity and have to be called as a pair.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.google.android.youtubexrdv.core.L;

final class NoisyAudioReceiver extends BroadcastReceiver {
  final WatchActivity activity;

  NoisyAudioReceiver(WatchActivity paramWatchActivity) {
    this.activity = paramWatchActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent) {
    L.debug();
    if (this.activity.playerController.isPlaying()) {
      this.activity.playerController.pause();
    }
  }

  public final void register() {
    this.activity.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
  }

  public final void unregister() {
    this.activity.unregisterReceiver(this);
  }
}
