/*
 * Starts deletion of the selected upload when the confirmation dialog's positive button is
 * pressed; the negative button shares this listener type but does nothing.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.DialogInterface;

/*package*/ final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MyChannelController controller;

    DeleteConfirmListener(MyChannelController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            controller.uploadsActionMode.deleteSelected();
        }
    }
}
