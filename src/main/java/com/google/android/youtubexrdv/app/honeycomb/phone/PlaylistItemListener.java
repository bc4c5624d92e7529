/*
 * Handles an action on a playlist row: it records the row's playlist as the screen's selection
 * and, for the matching action id, opens the delete-confirmation dialog.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.core.model.Playlist;

final class PlaylistItemListener
    implements ItemActionListener
{

    final MyPlaylistsActivity activity;
    final int position;

    PlaylistItemListener(MyPlaylistsActivity myplaylistsactivity, int position)
    {
        activity = myplaylistsactivity;
        this.position = position;
    }

    @Override
    public final boolean onItemAction(int itemId, Object item)
    {
        // The item is stored as the selection before the id check, so it is kept even when the
        // action goes unhandled.
        activity.selectedPlaylist = (Playlist)item;
        // The stored position value is compared with the action id. On a match the action is
        // reported handled; otherwise false lets others take it.
        if (itemId == position)
        {
            activity.showDialog(MyPlaylistsActivity.DELETE_CONFIRM_DIALOG);
            return true;
        } else
        {
            return false;
        }
    }
}
