/*
 * Runs on the UI thread after a remote state change: it attaches the remote helper to the overlay
 * manager and marks the action bar menu as remote-connected.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

final class RemoteConnectedRunnable implements Runnable {
  final RemoteCallbacks owner;

  RemoteConnectedRunnable(RemoteCallbacks paramRemoteCallbacks) {
    this.owner = paramRemoteCallbacks;
  }

  @Override
  public final void run() {
    owner.activity.overlayManager.attach(owner.activity.remoteHelper);
    owner.activity.actionBarMenu.setRemoteConnected(true);
  }
}
