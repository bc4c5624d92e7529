package com.google.android.youtubexrdv.app.remote;

/**
 * What SsdpClient found: the screen that answered, for RemoteControlManager.update.
 */
public final class RemoteState {
  private final RemoteScreen screen;

  RemoteState(RemoteScreen screen) {
    this.screen = screen;
  }

  RemoteScreen getScreen() {
    return screen;
  }
}
