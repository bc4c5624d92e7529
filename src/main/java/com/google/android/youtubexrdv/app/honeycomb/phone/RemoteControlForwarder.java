/*
 * Passes every remote control change to the static GuideController.onRemoteControlChanged, along
 * with the controller this forwarder was built for.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;

final class RemoteControlForwarder implements RemoteControlListener {
    final GuideController owner;

    RemoteControlForwarder(GuideController guidecontroller) {
        owner = guidecontroller;
    }

    @Override
    public final void onRemoteControlChanged(RemoteControl remotecontrol) {
        GuideController.onRemoteControlChanged(owner, remotecontrol);
    }
}
