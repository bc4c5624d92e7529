package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;

final class SlideTriggerClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SlideTriggerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Set before setGuideShown is called, so the click trigger is already recorded when it runs.
        this.activity.slideTrigger = HomeActivity.SlideTrigger.CLICK;
        this.activity.setGuideShown(false, true);
    }
}
