/*
 * Handles the lookup of the subscription to delete when a row unsubscribes. A null URI marks the
 * row UNSUBSCRIBED with no delete. Otherwise the URI is cached on the factory and the delete
 * starts. A lookup error is shown, and the row is treated as unsubscribed.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.net.Uri;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;

/**
 * Receives the URI of the subscription that a row unsubscribes from, and deletes it. With no such
 * subscription the row shows the channel as not subscribed.
 */
final class SubscriptionUriCallback implements AsyncCallback {
    private final ChannelStoreItemRendererFactory factory;
    private final ChannelInfoViewHolder holder;
    private final UserProfile rowProfile;
    private final UserProfile channelProfile;
    private final UserAuth userAuth;

    SubscriptionUriCallback(ChannelStoreItemRendererFactory factory, ChannelInfoViewHolder holder,
            UserProfile rowProfile, UserProfile channelProfile, UserAuth userAuth) {
        this.factory = factory;
        this.holder = holder;
        this.rowProfile = rowProfile;
        this.channelProfile = channelProfile;
        this.userAuth = userAuth;
    }

    @Override
    public void onResponse(Object request, Object subscriptionUri) {
        // Without a subscription there is nothing to delete, so only the row's state changes.
        if (subscriptionUri == null) {
            factory.setState(holder, rowProfile, ChannelStoreItemRendererFactory.State.UNSUBSCRIBED);
            return;
        }
        // The URI is cached under the row profile's selfUri before the delete is started.
        factory.subscriptionUris.put(rowProfile.selfUri, (Uri) subscriptionUri);
        factory.unsubscribe(holder, rowProfile, channelProfile, (Uri) subscriptionUri, userAuth);
    }

    @Override
    public void onError(Object request, Exception e) {
        // The error is shown first; onUnsubscribed then gets null, since no subscription was
        // found.
        factory.accountSettings.showError(e);
        factory.onUnsubscribed(holder, rowProfile, null);
    }
}
