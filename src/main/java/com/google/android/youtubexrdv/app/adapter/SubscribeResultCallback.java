/*
 * Completes a subscribe started from a channel row. A response passes the new Subscription to the
 * factory for that row and profile. An error is shown through the account settings, and the row is
 * then reset.
 */
package com.google.android.youtubexrdv.app.adapter;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.model.UserProfile;

/**
 * Receives the new Subscription of a row's subscribe.
 */
final class SubscribeResultCallback implements AsyncCallback {
    private final ChannelStoreItemRendererFactory factory;
    private final ChannelInfoViewHolder holder;
    private final UserProfile profile;

    SubscribeResultCallback(ChannelStoreItemRendererFactory factory, ChannelInfoViewHolder holder,
            UserProfile profile) {
        this.factory = factory;
        this.holder = holder;
        this.profile = profile;
    }

    @Override
    public void onResponse(Object request, Object subscription) {
        // The result is cast to Subscription, so the request must answer with one.
        factory.onSubscribed(holder, profile, (Subscription) subscription);
    }

    @Override
    public void onError(Object request, Exception e) {
        // The error is shown before onSubscribeFailed, so the message appears even if the row
        // changes state.
        factory.accountSettings.showError(e);
        factory.onSubscribeFailed(holder, profile);
    }
}
