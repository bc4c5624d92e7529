/*
 * When a feed is requested, selects the channel store guide item with fromUser false.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

final class ChannelStoreCallback implements FeedListener {
    final HomeActivity activity;

    ChannelStoreCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequested() {
        this.activity.guideController.loadGuideItem("CHANNEL_STORE", false);
    }
}
