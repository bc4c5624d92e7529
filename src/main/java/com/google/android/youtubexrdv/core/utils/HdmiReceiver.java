package com.google.android.youtubexrdv.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Follows whether an HDMI sink is plugged in while registered.
 */
public final class HdmiReceiver extends BroadcastReceiver {
  private final Context context;
  private final HdmiListener listener;
  private boolean connected;

  public HdmiReceiver(Context context, HdmiListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /** The plug broadcast is sticky, so the current state is known right away. */
  public void register() {
    Intent sticky = context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    if (sticky != null) {
      connected = sticky.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1;
    }
  }

  public void unregister() {
    context.unregisterReceiver(this);
  }

  public boolean isConnected() {
    return connected;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    connected = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1;
    listener.onHdmiChanged();
  }
}
