package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.net.Uri;

import com.google.android.youtubexrdv.app.ui.ChannelStoreListener;

/**
 * The channel rows of a channel-store category. Its factory, also in the row renderer, keeps the
 * rows' subscription states.
 */
public final class ChannelStoreAdapter extends ListAdapter {
    private final ChannelStoreItemRendererFactory factory;

    ChannelStoreAdapter(Context context, int layoutResource, ItemRenderer renderer,
            ChannelStoreItemRendererFactory factory) {
        super(context, layoutResource, renderer);
        this.factory = factory;
        factory.adapter = this;
    }

    /** Told of each subscription change made from a row. */
    public void setListener(ChannelStoreListener listener) {
        factory.listener = listener;
    }

    /**
     * A change made elsewhere: the channel's row shows it. A null subscriptionUri is looked up
     * when the row unsubscribes.
     */
    public void setSubscribed(Uri channelUri, Uri subscriptionUri, boolean subscribed) {
        factory.setSubscribed(channelUri, subscriptionUri, subscribed);
    }
}
