package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base of renderers that only make holders. Subclasses override createHolder or its other name,
 * createViewHolder.
 */
public abstract class BaseRendererFactory implements ItemRenderer {
    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        return createViewHolder(contentView, parent);
    }

    public ItemViewHolder createViewHolder(View contentView, ViewGroup parent) {
        throw new UnsupportedOperationException("createHolder is not overridden");
    }

    @Override
    public void setItems(Iterable items) {
    }
}
