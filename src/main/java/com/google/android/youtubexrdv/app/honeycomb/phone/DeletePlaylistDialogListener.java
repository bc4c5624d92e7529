/*
 * Handles the buttons of the delete-confirmation dialog on the playlists screen. Confirming starts
 * deletion of the selected playlist through a static helper on that screen.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.DialogInterface;

final class DeletePlaylistDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyPlaylistsActivity activity;

    DeletePlaylistDialogListener(MyPlaylistsActivity myplaylistsactivity)
    {
        activity = myplaylistsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // Only the positive button continues; other buttons just close the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // The helper is static and takes the screen as its argument.
            MyPlaylistsActivity.deleteSelectedPlaylist(activity);
        }
    }
}
