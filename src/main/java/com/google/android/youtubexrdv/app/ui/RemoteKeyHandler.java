package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.KeyEvent;

import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.core.Analytics;

/**
 * While a remote control is set, sends the media keys (play, pause, play/pause, next, headset
 * button) to it instead of the screen, if the key mode lets it.
 */
public final class RemoteKeyHandler {
  private final Analytics analytics;
  private final boolean mediaKeysToRemote;
  private RemoteControl remoteControl;

  public RemoteKeyHandler(Activity activity, Analytics analytics, boolean mediaKeysToRemote) {
    this.analytics = analytics;
    this.mediaKeysToRemote = mediaKeysToRemote;
  }

  public void setRemoteControl(RemoteControl remoteControl) {
    this.remoteControl = remoteControl;
  }

  public void clearRemoteControl() {
    remoteControl = null;
  }

  /** True when the key went to the remote. */
  public boolean onKeyDown(int keyCode) {
    if (!handles(keyCode)) {
      return false;
    }
    switch (keyCode) {
      case KeyEvent.KEYCODE_MEDIA_PLAY:
        remoteControl.play();
        break;
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
        remoteControl.pause();
        break;
      case KeyEvent.KEYCODE_MEDIA_NEXT:
        remoteControl.next();
        break;
      default:
        if (remoteControl.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING) {
          remoteControl.pause();
        } else {
          remoteControl.play();
        }
    }
    analytics.trackEvent("RemoteKey", KeyEvent.keyCodeToString(keyCode));
    return true;
  }

  /** The key-up of a key that went to the remote is used up too. */
  public boolean onKeyUp(int keyCode) {
    return handles(keyCode);
  }

  private boolean handles(int keyCode) {
    if (remoteControl == null || !mediaKeysToRemote) {
      return false;
    }
    switch (keyCode) {
      case KeyEvent.KEYCODE_MEDIA_PLAY:
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
      case KeyEvent.KEYCODE_MEDIA_NEXT:
      case KeyEvent.KEYCODE_HEADSETHOOK:
        return true;
      default:
        return false;
    }
  }
}
