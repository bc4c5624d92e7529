package com.google.android.youtubexrdv.app.ui;

/**
 * The SubscribeListener under the name the tablet channel screen uses.
 */
public interface SubscriptionListener extends SubscribeListener {
}
