package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.prefetch.PrefetchManager;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Draws a video row's title, in the feed's typeface. The prefetch manager may be null; the last two
 * arguments, a size and a flag that feed and detailed rows set differently, are not used yet.
 */
public final class VideoRowRenderer implements ItemRenderer {
    private final FeedConfig.RowOptions options;

    public VideoRowRenderer(Context context, PlaylistStore playlistStore,
            PrefetchManager prefetchManager, FeedConfig.RowOptions options, int size,
            boolean detailed) {
        this.options = Preconditions.checkNotNull(options, "options cannot be null");
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        final View view = contentView;
        final TextView title = (TextView) contentView.findViewById(R.id.title);
        return new ItemViewHolder() {
            @Override
            public View bind(int index, Object item) {
                if (title != null) {
                    title.setText(((Video) item).title);
                    title.setTypeface(options.typeface);
                }
                return view;
            }
        };
    }

    @Override
    public void setItems(Iterable items) {
    }
}
