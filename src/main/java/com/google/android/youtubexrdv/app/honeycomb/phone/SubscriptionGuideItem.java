/*
 * View holder for one subscription row in the guide. It shows the channel title and applies
 * selection state keyed by the channel URI string. It loads the channel's avatar in two steps:
 * first the user profile for the channel URI, then that profile's thumbnail image through
 * SubscriptionThumbnailCallback.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.ThumbnailViewHolder;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Subscription;

final class SubscriptionGuideItem extends ThumbnailViewHolder {
    private final TextView titleView;
    private final View view;
    final GuideController owner;

    public SubscriptionGuideItem(GuideController owner, View view) {
        super(owner.context, view, R.id.thumbnail);
        this.owner = owner;
        this.view = view;
        this.titleView = (TextView) view.findViewById(R.id.title);
        ((ViewGroup) view.findViewById(R.id.thumbnail_layout)).setBackgroundResource(R.drawable.bg_avatar);
    }

    @Override
    protected final void requestThumbnail(Object item, View view, AsyncCallback callback) {
        // The holder's callback is passed on to the second step, so it receives only the image
        // result, not the profile.
        this.owner.dataProvider.requestUserProfile(((Subscription) item).channelUri, new SubscriptionThumbnailCallback(this, callback));
    }

    @Override
    public final View bind(int position, Object item) {
        Subscription subscription = (Subscription) item;
        super.bind(position, subscription);
        this.titleView.setText(subscription.title);
        GuideController.bindItemState(this.owner, this.view, this.titleView, subscription.channelUri.toString());
        // Binding the row right after the feed item stores its thumbnail layout in
        // owner.yourChannelsView, replacing any earlier value.
        if (position == this.owner.feedItemPosition + 1) {
            this.owner.yourChannelsView = this.view.findViewById(R.id.thumbnail_layout);
        }
        return this.view;
    }
}
