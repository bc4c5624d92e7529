package com.google.android.youtubexrdv.app.adapter;

import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;

/**
 * A row's subscribe or unsubscribe: once signed in, it looks the channel up and hands it to
 * SubscribeProfileCallback. Without a sign-in the row goes back to its state before the tap.
 */
final class SubscriptionChangeTask implements LoadCallback {
    private final ChannelStoreItemRendererFactory factory;
    private final ChannelInfoViewHolder holder;
    private final UserProfile profile;
    private final boolean subscribe;

    SubscriptionChangeTask(ChannelStoreItemRendererFactory factory, ChannelInfoViewHolder holder,
            UserProfile profile, boolean subscribe) {
        this.factory = factory;
        this.holder = holder;
        this.profile = profile;
        this.subscribe = subscribe;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
        factory.gdataClient.requestUserProfile(profile.uri, ActivityCallback.wrap(factory.activity,
                new SubscribeProfileCallback(factory, userAuth, profile, holder, subscribe)));
    }

    @Override
    public void onNotAuthenticated() {
        if (subscribe) {
            factory.onSubscribeFailed(holder, profile);
        } else {
            factory.onUnsubscribed(holder, profile, null);
        }
    }

    @Override
    public void onAuthError(String accountName, Exception e) {
        factory.accountSettings.showError(e);
        onNotAuthenticated();
    }
}
