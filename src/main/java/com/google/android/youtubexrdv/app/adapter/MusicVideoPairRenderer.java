package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.client.VideoStore;

/**
 * Rows of an artist's tracks: each item is a Pair of the MusicVideo and its Video. The track's
 * artist goes in R.id.artist_name; the video's text and thumbnail are drawn as in video rows.
 */
public class MusicVideoPairRenderer extends BaseRendererFactory {
    final ItemRenderer itemRenderer;

    public MusicVideoPairRenderer(Activity activity, VideoStore videoStore) {
        this.itemRenderer = new AdapterChain().add(new FeedSource(activity)).add(
                FeedRendererFactory.create(activity, videoStore,
                        ThumbnailRendererFactory.ThumbnailSize.SMALL));
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        return new MusicVideoPairHolder(this, contentView, parent);
    }
}
