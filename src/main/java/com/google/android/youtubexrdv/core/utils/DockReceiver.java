/*
 * Keeps the last reported dock state from ACTION_DOCK_EVENT broadcasts and tells a DockListener on
 * each change. register must run before getDockState reflects the device, and unregister must
 * follow a register.
 */
package com.google.android.youtubexrdv.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows the dock state while registered.
 */
public final class DockReceiver extends BroadcastReceiver {
  private final Context context;
  private final DockListener listener;
  /**
   * Stays undocked until register or a broadcast supplies a value.
   */
  private int dockState = Intent.EXTRA_DOCK_STATE_UNDOCKED;

  public DockReceiver(Context context, DockListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /** The dock broadcast is sticky, so the current state is known right away. */
  public void register() {
    Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_DOCK_EVENT));
    if (sticky != null) {
      dockState = sticky.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED);
    }
  }

  public void unregister() {
    context.unregisterReceiver(this);
  }

  /** 0 when undocked. */
  public int getDockState() {
    return dockState;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The listener is called after the field is set, so it reads the new state through
    // getDockState.
    dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED);
    listener.onDockChanged();
  }
}
