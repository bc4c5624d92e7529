/*
 * Base for guide rows that inflate the shared guide_item layout and keep its title and thumbnail
 * views for subclasses to fill. It sets the owner's font on the title at construction, and every
 * such row reports itself as enabled.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.StaticItem;

abstract class AbstractGuideItem implements StaticItem {
    protected final TextView titleView;
    protected final ImageView thumbnailView;
    protected final View view;
    final GuideController owner;

    public AbstractGuideItem(GuideController owner) {
        this.owner = owner;
        // Inflated once with a null parent, so each subclass getView hands back this same view
        // instead of building a new one.
        this.view = owner.layoutInflater.inflate(R.layout.guide_item, null);
        this.thumbnailView = (ImageView) this.view.findViewById(R.id.thumbnail);
        this.titleView = (TextView) this.view.findViewById(R.id.title);
        this.titleView.setTypeface(owner.fontProvider.getTypeface());
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
