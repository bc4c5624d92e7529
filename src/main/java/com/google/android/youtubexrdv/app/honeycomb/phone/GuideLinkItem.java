/*
 * Guide row whose text and icon are fixed at construction; getView only reapplies the selection
 * state for its key.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;

final class GuideLinkItem extends AbstractGuideItem {
    private final String key;
    final GuideController owner;

    public GuideLinkItem(GuideController owner, String key, int textRes, int iconRes) {
        super(owner);
        this.owner = owner;
        this.key = key;
        this.titleView.setText(textRes);
        this.thumbnailView.setImageResource(iconRes);
    }

    @Override
    public final View getView(int position) {
        // Runs on each getView, so the row follows whichever key is currently selected.
        GuideController.bindItemState(this.owner, this.view, this.titleView, this.key);
        return this.view;
    }
}
