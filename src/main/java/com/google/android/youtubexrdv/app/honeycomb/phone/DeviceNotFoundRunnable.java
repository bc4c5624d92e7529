/*
 * Shows the device-not-found message through the owning callbacks' activity; RemoteCallbacks posts
 * it to the UI thread when a remote connection fails.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.R;

final class DeviceNotFoundRunnable implements Runnable {
  final RemoteCallbacks owner;

  DeviceNotFoundRunnable(RemoteCallbacks paramRemoteCallbacks) {
    this.owner = paramRemoteCallbacks;
  }

  @Override
  public final void run() {
    owner.activity.messenger.showMessage(R.string.error_youtube_device_not_found);
  }
}
