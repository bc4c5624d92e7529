/*
 * Treats any item action on the uploads screen as a request to cancel that transfer. The item is
 * passed to the screen's transfer controller, and the action is reported as handled.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.core.transfer.Transfer;

final class UploadItemActionListener
    implements ItemActionListener
{

    final MyUploadsActivity activity;

    UploadItemActionListener(MyUploadsActivity myuploadsactivity)
    {
        activity = myuploadsactivity;
    }

    @Override
    public final boolean onItemAction(int itemId, Object item)
    {
        // The item must be a Transfer; any other type fails the cast.
        activity.transferController.cancel((Transfer) item);
        return true;
    }
}
