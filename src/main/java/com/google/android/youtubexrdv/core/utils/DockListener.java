/*
 * Callback that DockReceiver invokes after each dock broadcast updates its state.
 */
package com.google.android.youtubexrdv.core.utils;

public interface DockListener {
  void onDockChanged();
}
