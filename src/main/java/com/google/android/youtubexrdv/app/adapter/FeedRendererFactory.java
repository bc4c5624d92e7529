/*
 * Thumbnail renderer for video rows. The create methods build it with a fixed ThumbnailSize, or
 * with one chosen from the network speed; the drawing itself is done by ThumbnailRendererFactory.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;

import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;

/**
 * The thumbnail part of video rows.
 */
public final class FeedRendererFactory extends ThumbnailRendererFactory {
    private FeedRendererFactory(Context context, VideoStore videoStore, ThumbnailSize size) {
        super(context, videoStore, size);
    }

    public static FeedRendererFactory create(Context context, VideoStore videoStore,
            ThumbnailSize size) {
        return new FeedRendererFactory(context, videoStore, size);
    }

    /**
     * Large thumbnails on a fast network, small ones otherwise.
     */
    public static FeedRendererFactory create(Context context, VideoStore videoStore,
            BitmapLoader network) {
        // The size is chosen once, when the factory is made, so a later change in network speed
        // does not change it.
        return create(context, videoStore,
                network.isFastNetwork() ? ThumbnailSize.LARGE : ThumbnailSize.SMALL);
    }
}
