/*
 * Draws one row with several renderers at once. createHolder makes one holder from each renderer
 * over the same row view. Binding then calls each holder in turn, and setItems hands the same
 * items to every renderer.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Several renderers drawing on the same row, each filling its own views, in the order they were
 * added.
 */
public class AdapterChain implements ItemRenderer {
    private final List renderers = new ArrayList();

    /**
     * A null renderer is rejected here. The method returns this so that calls can be chained.
     */
    public AdapterChain add(ItemRenderer renderer) {
        renderers.add(Preconditions.checkNotNull(renderer, "renderer cannot be null"));
        return this;
    }

    /**
     * Each typed add method below just calls add, which means each of these types is an
     * ItemRenderer.
     */
    public AdapterChain addSource(FeedSource source) {
        return add(source);
    }

    public AdapterChain addRendererFactory(FeedRendererFactory factory) {
        return add(factory);
    }

    public AdapterChain addRenderer(VideoRowRenderer renderer) {
        return add(renderer);
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        // The holders are fixed when this is called. A renderer added later reaches only holders
        // created after it was added.
        List holders = new ArrayList(renderers.size());
        for (Object renderer : renderers) {
            holders.add(((ItemRenderer) renderer).createHolder(contentView, parent));
        }
        return new ChainHolder(contentView, holders);
    }

    @Override
    public void setItems(Iterable items) {
        for (Object renderer : renderers) {
            ((ItemRenderer) renderer).setItems(items);
        }
    }

    private static final class ChainHolder implements ItemViewHolder {
        private final View view;
        private final List holders;

        ChainHolder(View view, List holders) {
            this.view = view;
            this.holders = holders;
        }

        @Override
        public View bind(int index, Object item) {
            for (Object holder : holders) {
                ((ItemViewHolder) holder).bind(index, item);
            }
            // Each holder's own return value is ignored, and the row view shared by all holders is
            // returned.
            return view;
        }
    }
}
