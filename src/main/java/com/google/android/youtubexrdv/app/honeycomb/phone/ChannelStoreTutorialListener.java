/*
 * On dismissing the channel store tutorial, clears the owner's pending-tutorial state and stores
 * false under the tutorial preference key, so the flag persists across restarts.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.DismissListener;

final class ChannelStoreTutorialListener implements DismissListener {
    final GuideController owner;

    ChannelStoreTutorialListener(GuideController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        GuideController.clearTutorialPending(owner, false);
        com.google.android.youtubexrdv.app.compat.SharedPreferencesCompat.edit(owner.sharedPreferences).putBoolean("show_channel_store_turorial", false).apply();
    }
}
