package com.google.android.youtubexrdv.app.remote;

/**
 * Told when the remote control comes or goes.
 */
public interface RemoteControlListener {
  /** Null when there is no remote control any more. */
  default void onRemoteControlChanged(RemoteControl remoteControl) {
  }
}
