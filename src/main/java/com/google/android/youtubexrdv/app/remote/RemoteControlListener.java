package com.google.android.youtubexrdv.app.remote;

import java.util.List;

/**
 * Told when the remote control comes or goes (RemoteControlManager), and of what changes on the
 * connected screen (RemoteControl). Each implementor overrides the events that it needs.
 */
public interface RemoteControlListener {
  /** Null when there is no remote control any more. */
  default void onRemoteControlChanged(RemoteControl remoteControl) {
  }

  default void onRemoteStateChanged(RemoteControl.State state) {
  }

  default void onPlayerStateChanged(RemoteControl.RemotePlayerState playerState) {
  }

  /** Null when the screen plays nothing. */
  default void onVideoIdChanged(String videoId) {
  }

  /** The queued video ids. */
  default void onQueueChanged(List videoIds) {
  }

  default void onRemoteDisconnected() {
  }

  /** Whether the screen is connected now. */
  default void onConnectionChanged(boolean connected) {
  }
}
