/*
 * Non-clickable section header in the guide, inflated once from guide_label, with its text passed
 * through a LabelTransformationMethod.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.StaticItem;
import com.google.android.youtubexrdv.app.ui.LabelTransformationMethod;

final class GuideLabelItem implements StaticItem {
    private final View view;
    final GuideController owner;

    public GuideLabelItem(GuideController owner, int labelRes) {
        this.owner = owner;
        this.view = owner.layoutInflater.inflate(R.layout.guide_label, null);
        TextView titleView = (TextView) this.view.findViewById(R.id.title);
        titleView.setText(labelRes);
        titleView.setTransformationMethod(new LabelTransformationMethod(owner.context));
    }

    @Override
    public final View getView(int position) {
        // The same view is returned for every position, since the label never changes after
        // construction.
        return this.view;
    }

    @Override
    public final boolean isEnabled() {
        // Disabled so that the list does not treat the header as a selectable row.
        return false;
    }
}
