/*
 * Renderer factory for the guide's subscription list that wraps each row view in a
 * SubscriptionGuideItem tied to the owning GuideController.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.app.adapter.BaseRendererFactory;
import com.google.android.youtubexrdv.app.adapter.ItemViewHolder;

final class SubscriptionItemFactory extends BaseRendererFactory {
    final GuideController owner;

    private SubscriptionItemFactory(GuideController owner) {
        this.owner = owner;
    }

    // Package-level entry point for GuideController, which cannot reach the private constructor.
    SubscriptionItemFactory(GuideController owner, byte unused) {
        this(owner);
    }

    @Override
    public final ItemViewHolder createViewHolder(View view, ViewGroup parent) {
        // A new holder is created for each row view, and all of them share the same owner.
        return new SubscriptionGuideItem(this.owner, view);
    }
}
