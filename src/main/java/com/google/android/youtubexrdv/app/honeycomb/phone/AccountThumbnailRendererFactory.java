/*
 * Account rows show a fixed drawable resource instead of a loaded image. createHolder finds the
 * row's thumbnail view once and applies the optional background, and each bind then sets the
 * item's iconId. The context, videoStore and size go only to the superclass; the factory and layer
 * arguments are not kept.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.ItemViewHolder;
import com.google.android.youtubexrdv.app.adapter.ThumbnailRendererFactory;
import com.google.android.youtubexrdv.core.client.VideoStore;

/**
 * The thumbnail of an account layer row: the icon of its list, on the given background, or on the
 * layout's own when that is null.
 */
final class AccountThumbnailRendererFactory extends ThumbnailRendererFactory {
    private final Drawable background;

    AccountThumbnailRendererFactory(LayerRendererFactory factory, Context context,
            VideoStore videoStore, ThumbnailSize size, Drawable background, AccountLayer layer) {
        super(context, videoStore, size);
        this.background = background;
    }

    @Override
    public ItemViewHolder createHolder(final View contentView, ViewGroup parent) {
        final ImageView thumbnail = (ImageView) contentView.findViewById(R.id.thumbnail);
        // The background is applied once, when the holder is created, not on every bind.
        if (background != null) {
            thumbnail.setBackgroundDrawable(background);
        }
        return new ItemViewHolder() {
            @Override
            public View bind(int position, Object item) {
                // The item must be an AccountLayer.AccountLayerItem; the whole row view is
                // returned, not just the thumbnail.
                thumbnail.setImageResource(((AccountLayer.AccountLayerItem) item).iconId);
                return contentView;
            }
        };
    }
}
