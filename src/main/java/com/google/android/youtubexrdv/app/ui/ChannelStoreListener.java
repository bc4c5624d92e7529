package com.google.android.youtubexrdv.app.ui;

import android.net.Uri;

import com.google.android.youtubexrdv.core.model.Subscription;

/**
 * Told of subscription changes to channels: a new subscription, or a channel's URI under one of the
 * other names. onChannelUnsubscribed and removeUri tell of an unsubscribed channel;
 * onChannelSubscribed of a subscribed channel whose subscription is not at hand.
 */
public interface ChannelStoreListener {
    void updateSubscription(Subscription subscription);

    void onChannelUnsubscribed(Uri channelUri);

    void removeUri(Uri channelUri);

    void onChannelSubscribed(Uri channelUri, String title);
}
