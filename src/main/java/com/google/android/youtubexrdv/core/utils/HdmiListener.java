/*
 * Callback that HdmiReceiver invokes after each HDMI plug broadcast updates its state.
 */
package com.google.android.youtubexrdv.core.utils;

public interface HdmiListener {
  void onHdmiChanged();
}
