/*
 * Guide row with a fixed text and icon, keyed for selection state.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;

import com.google.android.youtubexrdv.R;

final class GuideIconItem extends AbstractGuideItem {
    private final int iconRes;
    private final String key;
    private final int textRes;
    final GuideController owner;

    public GuideIconItem(GuideController owner, String key, int textRes, int iconRes) {
        super(owner);
        this.owner = owner;
        this.key = key;
        this.textRes = textRes;
        this.iconRes = iconRes;
    }

    @Override
    public final View getView(int position) {
        // Text, icon and the normal drawer background are set again on each getView, before
        // bindItemState applies the state for this row's key.
        this.titleView.setText(this.textRes);
        this.thumbnailView.setImageResource(this.iconRes);
        this.view.setBackgroundResource(R.drawable.bg_drawer_normal);
        GuideController.bindItemState(this.owner, this.view, this.titleView, this.key);
        return this.view;
    }
}
