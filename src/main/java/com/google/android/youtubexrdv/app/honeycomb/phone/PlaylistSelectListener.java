/*
 * Passes a click on a playlist row to the playlists screen's controller, which selects that
 * playlist; this listener does nothing else.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.PlaylistClickListener;
import com.google.android.youtubexrdv.core.model.Playlist;

final class PlaylistSelectListener
    implements PlaylistClickListener
{

    final MyPlaylistsActivity activity;

    PlaylistSelectListener(MyPlaylistsActivity myplaylistsactivity)
    {
        activity = myplaylistsactivity;
    }

    @Override
    public final void onPlaylistClick(Playlist playlist)
    {
        activity.playlistsController.select(playlist);
    }
}
