package com.google.android.youtubexrdv.app.ui;

/**
 * Told when a SubscribeHelper's status changes. Implementors override one of the two names; the
 * helper calls onSubscriptionStatusChanged.
 */
public interface SubscribeListener {
    default void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status) {
        onSubscriptionChanged(status);
    }

    default void onSubscriptionChanged(SubscribeHelper.SubscriptionStatus status) {
    }
}
