/*
 * Sets fixed pixel padding on each row view once, when its holder is made; bind changes nothing
 * and only returns the view.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pads each row by the given pixels.
 */
public final class PaddingRenderer extends BaseRendererFactory {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public PaddingRenderer(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public ItemViewHolder createHolder(final View contentView, ViewGroup parent) {
        // Applied at creation, not at bind, because the padding does not depend on the item; it
        // replaces the padding the layout gave the view.
        contentView.setPadding(left, top, right, bottom);
        return new ItemViewHolder() {
            @Override
            public View bind(int index, Object item) {
                return contentView;
            }
        };
    }
}
