/*
 * Handles the buttons of the delete-confirmation dialog on the uploads screen. Confirming starts
 * deletion of the selected video through a static helper on that screen.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.DialogInterface;

final class DeleteUploadDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyUploadsActivity activity;

    DeleteUploadDialogListener(MyUploadsActivity myuploadsactivity)
    {
        activity = myuploadsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // Only the positive button continues; any other button does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            MyUploadsActivity.deleteSelectedVideo(activity);
        }
    }
}
