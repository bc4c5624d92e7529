/*
 * Implements ChannelStoreListener with empty bodies for all four callbacks. A caller that must
 * supply a listener can pass this one, and subscribe, unsubscribe and removal notices are then
 * discarded.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.net.Uri;

import com.google.android.youtubexrdv.app.ui.ChannelStoreListener;
import com.google.android.youtubexrdv.core.model.Subscription;

final class NoOpChannelListener implements ChannelStoreListener {

	final ChannelStoreCategoryActivity activity;

	NoOpChannelListener(ChannelStoreCategoryActivity paramChannelStoreCategoryActivity) {
		this.activity = paramChannelStoreCategoryActivity;
	}

	@Override
	public final void updateSubscription(Subscription paramSubscription) {
	}

	@Override
	public final void onChannelUnsubscribed(Uri uri) {
	}

	@Override
	public final void removeUri(Uri uri) {
	}

	@Override
	public final void onChannelSubscribed(Uri uri, String title) {
	}
	
}
