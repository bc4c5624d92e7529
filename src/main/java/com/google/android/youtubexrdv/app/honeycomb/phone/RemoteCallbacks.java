/*
 * Forwards remote-device events to the watch activity. A failed connection posts a
 * device-not-found message. A state change first updates the remote manager on the calling thread,
 * then posts the connected-state UI update through runOnUiThread.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.remote.RemoteListener;
import com.google.android.youtubexrdv.app.remote.RemoteState;

final class RemoteCallbacks implements RemoteListener {
  final WatchActivity activity;

  RemoteCallbacks(WatchActivity paramWatchActivity) {
    this.activity = paramWatchActivity;
  }

  @Override
  public final void onConnectionFailed() {
    this.activity.runOnUiThread(new DeviceNotFoundRunnable(this));
  }

  @Override
  public final void onStateChanged(RemoteState paramRemoteState) {
    activity.remoteManager.update(paramRemoteState);
    activity.runOnUiThread(new RemoteConnectedRunnable(this));
  }
}
