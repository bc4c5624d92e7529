/*
 * Matches subscriptions whose channel URI path equals a given channel's path, ignoring case.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.net.Uri;

import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.utils.ItemFilter;

final class ChannelUriFilter implements ItemFilter {
    private String path;
    final GuideController owner;

    public ChannelUriFilter(GuideController owner, Uri channelUri) {
        this.owner = owner;
        // Lowercased once here, and matches lowercases each subscription path, so /Foo and /foo
        // compare equal.
        this.path = channelUri.getPath().toLowerCase();
    }

    @Override
    public final boolean matches(Object item) {
        return ((Subscription) item).channelUri.getPath().toLowerCase().equals(this.path);
    }
}
