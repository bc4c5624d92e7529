/*
 * Guide row for the connected remote screen. On each getView its title formats the device name
 * into the screen_queue string, and selection state is keyed by REMOTE. A name set through
 * setDeviceName shows on the next getView.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.StaticItem;

final class RemoteGuideItem implements StaticItem {
    /**
     * Must be set through setDeviceName before getView, which shows it.
     */
    private String deviceName;
    private final ImageView thumbnailView;
    private final TextView titleView;
    private final View view;
    final GuideController owner;

    public RemoteGuideItem(GuideController owner) {
        this.owner = owner;
        this.view = owner.layoutInflater.inflate(R.layout.guide_item, null);
        this.thumbnailView = (ImageView) this.view.findViewById(R.id.thumbnail);
        this.titleView = (TextView) this.view.findViewById(R.id.title);
    }

    @Override
    public final View getView(int position) {
        // deviceName goes in as the format argument as it stands, with no check for null.
        this.titleView.setText(this.owner.context.getString(R.string.screen_queue, new Object[]{this.deviceName}));
        this.thumbnailView.setImageResource(R.drawable.ic_guide_connect_and_play);
        GuideController.bindItemState(this.owner, this.view, this.titleView, "REMOTE");
        return this.view;
    }

    @Override
    public final boolean isEnabled() {
        // Enabled so that clicks reach GuideItemClickListener, which loads REMOTE when the clicked
        // position is remoteItemPosition.
        return true;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
