/*
 * Makes the given view visible when run, so the change can be posted to run later instead of
 * applied at once.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final View view;
    final HomeActivity activity;

    ShowViewRunnable(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
