/*
 * Runs deferred guide selections on the looper it is given. Each message carries an item key, and
 * the controller highlights that row only when its listener accepts it.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class GuideMessageHandler extends Handler {
    final GuideController guideController;

    GuideMessageHandler(GuideController paramGuideController, Looper paramLooper) {
        super(paramLooper);
        this.guideController = paramGuideController;
    }

    @Override
    public final void handleMessage(Message message) {
        String itemKey = (String) message.obj;
        // Reads guideListener without a null check; loadGuideItem posts only when a listener
        // exists.
        if (this.guideController.guideListener.onItemSelected(itemKey, false)) {
            this.guideController.selectedGuideItem = itemKey;
            guideController.guideAdapter.notifyDataSetChanged();
        }
    }

}
