package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;

final class SlideTriggerClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SlideTriggerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Set before access$2700 is called, so the click trigger is already recorded when it runs.
        this.activity.slideTrigger = HomeActivity$SlideTrigger.CLICK;
        HomeActivity.access$2700(this.activity, false, true);
    }
}
