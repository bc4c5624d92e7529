/*
 * Turns a click in the guide list into a loadGuideItem call with fromUser true. The key comes
 * first from the title table, then from the fixed row positions, then from the subscription at the
 * clicked position.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.core.model.Subscription;

final class GuideItemClickListener implements AdapterView.OnItemClickListener {
    final GuideController owner;

    GuideItemClickListener(GuideController owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // A non-null entry in itemTitles takes priority over every position check below.
        String action = (String) owner.itemTitles.get(position);
        if (action != null) {
            owner.loadGuideItem(action, true);
        } else if (position == owner.remoteItemPosition) {
            owner.loadGuideItem("REMOTE", true);
        } else if (position == owner.accountItemPosition) {
            owner.loadGuideItem("ACCOUNT", true);
        } else if (position == owner.feedItemPosition) {
            owner.loadGuideItem("THE_FEED", true);
        } else if (position == owner.channelStoreItemPosition) {
            owner.loadGuideItem("CHANNEL_STORE", true);
        } else if (position == owner.recommendedItemPosition) {
            owner.loadGuideItem("RECOMMENDED_GUIDE_ITEM", true);
        } else if (position == owner.trendingItemPosition) {
            owner.loadGuideItem("TRENDING_GUIDE_ITEM", true);
        } else if (position == owner.liveItemPosition) {
            owner.loadGuideItem("LIVE_GUIDE_ITEM", true);
        } else if (position < owner.guideAdapter.getCount()) {
            Subscription subscription = (Subscription) owner.guideAdapter.getItem(position);
            if (subscription != null) {
                owner.loadGuideItem(subscription.channelUri.toString(), true);
            }
        }
    }
}
