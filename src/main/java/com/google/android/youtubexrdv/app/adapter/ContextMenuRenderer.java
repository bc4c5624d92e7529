package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Adds a menu to video and playlist rows: the row's R.id.more button opens it for the row's item.
 */
public final class ContextMenuRenderer extends BaseRendererFactory {
    private final ContextualActionMenu menu;

    public ContextMenuRenderer(ContextualActionMenu menu) {
        this.menu = Preconditions.checkNotNull(menu, "menu cannot be null");
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        return new VideoRenderer(contentView, contentView.findViewById(R.id.more), menu);
    }
}
