/*
 * Continues a subscribe or unsubscribe for one channel row once the channel's user profile has
 * been fetched. With subscribe true it adds a subscription by the fetched username. Otherwise it
 * unsubscribes with a cached subscription uri, or requests that uri first when none is cached.
 * Follow-up callbacks are wrapped with the owner's activity. On error it reports back to the
 * factory: onSubscribeFailed for a subscribe, onUnsubscribed with a null last argument for an
 * unsubscribe.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.net.Uri;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;

final class SubscribeProfileCallback implements AsyncCallback {
    final ChannelStoreItemRendererFactory factory;
    private final UserAuth userAuth;
    private final UserProfile profile;
    private final ChannelInfoViewHolder holder;
    private final boolean subscribe;

    public SubscribeProfileCallback(ChannelStoreItemRendererFactory factory, UserAuth userAuth, UserProfile userProfile, ChannelInfoViewHolder channelInfoViewHolder, boolean subscribe) {
        this.factory = factory;
        this.userAuth = userAuth;
        this.holder = channelInfoViewHolder;
        this.subscribe = subscribe;
        this.profile = userProfile;
    }

    @Override
    public final void onError(Object request, Exception exception) {
        // The message text comes from exception.getMessage(), so an exception without a message
        // logs the word null.
        L.warn(new StringBuilder("Ignoring click due to an error within processing the user profile request: ").append(exception.getMessage()).toString());
        if (subscribe) {
            factory.onSubscribeFailed(holder, profile);
            return;
        }
        factory.onUnsubscribed(holder, profile, null);
    }

    @Override
    public final void onSuccess(Object request, Object result) {
        // The result must be a UserProfile; it is the channel's profile as returned by the
        // request, not the row's.
        UserProfile channelUserProfile = (UserProfile) result;
        if (subscribe) {
            // The add uses the fetched username, while the result callback still gets the row's
            // own profile.
            factory.gdataClient.addSubscription(channelUserProfile.username, userAuth, com.google.android.youtubexrdv.core.async.ActivityCallback.wrap(factory.activity, new SubscribeResultCallback(factory, holder, profile)));
            return;
        }
        // The cache is keyed by the row profile's selfUri, not by the fetched username.
        Uri uri = (Uri) factory.subscriptionUris.get(profile.selfUri);
        if (uri != null) {
            factory.unsubscribe(holder, profile, channelUserProfile, uri, userAuth);
            return;
        }
        // The subscription uri is not known yet, so it is looked up first
        factory.gdataClient.requestSubscriptionUri(userAuth, channelUserProfile.username, com.google.android.youtubexrdv.core.async.ActivityCallback.wrap(factory.activity, new SubscriptionUriCallback(factory, holder, profile, channelUserProfile, userAuth)));
    }
}
