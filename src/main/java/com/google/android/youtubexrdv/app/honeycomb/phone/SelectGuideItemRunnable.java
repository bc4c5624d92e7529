/*
 * Scrolls the guide list to the row just above the feed item when remoteConnectedFlag is set, and
 * to the top otherwise.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

final class SelectGuideItemRunnable implements Runnable {
    final GuideController owner;

    SelectGuideItemRunnable(GuideController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.guideListView.setSelection(owner.remoteConnectedFlag ? owner.feedItemPosition - 1 : 0);
    }
}
