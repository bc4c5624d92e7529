/*
 * Applies one shared typeface to the title and detail views of every row it binds. setTypeface can
 * be called at any time, and each bind reads the current value.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;

/**
 * Draws a row's title and detail text in the typeface set last; until one is set, in the
 * layout's own.
 */
public final class TypefaceRenderer implements ItemRenderer {
    /**
     * Null until setTypeface is called.
     */
    private Typeface typeface;

    public TypefaceRenderer(Context context) {
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public ItemViewHolder createHolder(final View contentView, ViewGroup parent) {
        final TextView title = (TextView) contentView.findViewById(R.id.title);
        final TextView detail = (TextView) contentView.findViewById(R.id.detail);
        return new ItemViewHolder() {
            @Override
            public View bind(int position, Object item) {
                // Read at bind time, so a new typeface reaches only rows bound after the change;
                // rows already shown keep theirs until rebound.
                if (typeface != null) {
                    if (title != null) {
                        title.setTypeface(typeface);
                    }
                    if (detail != null) {
                        detail.setTypeface(typeface);
                    }
                }
                return contentView;
            }
        };
    }

    /**
     * The typeface does not depend on the items, so batches need no preparation.
     */
    @Override
    public void setItems(Iterable items) {
    }
}
