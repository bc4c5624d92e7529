/*
 * Binds an account layer row: the title comes from the item's string resource, and the same
 * position and item then go to a holder from the factory's thumbnailRenderer, which draws the
 * icon. Each item must be an AccountLayer.AccountLayerItem, or the cast fails.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.ItemViewHolder;

/**
 * A row of the account layer: the list's label, and its icon drawn by the factory's thumbnail
 * renderer.
 */
final class AccountItemViewHolder implements ItemViewHolder {
    private final View view;
    private final TextView titleView;
    private final ItemViewHolder thumbnailHolder;

    AccountItemViewHolder(LayerRendererFactory factory, View view, ViewGroup parent) {
        this.view = view;
        this.titleView = (TextView) view.findViewById(R.id.title);
        // Created once for each row view and against the same view, so the thumbnail holder finds
        // its child views inside this row.
        this.thumbnailHolder = factory.thumbnailRenderer.createHolder(view, parent);
    }

    @Override
    public View bind(int position, Object item) {
        titleView.setText(((AccountLayer.AccountLayerItem) item).textId);
        thumbnailHolder.bind(position, item);
        return view;
    }
}
