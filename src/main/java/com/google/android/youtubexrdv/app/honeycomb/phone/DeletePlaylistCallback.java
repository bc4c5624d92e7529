/*
 * Receives the outcome of a playlist delete request and updates the playlists screen to match.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.utils.Util;

final class DeletePlaylistCallback
    implements AsyncCallback
{
    final MyPlaylistsActivity activity;

    DeletePlaylistCallback(MyPlaylistsActivity myplaylistsactivity)
    {
        activity = myplaylistsactivity;
    }

    @Override
    public final void onError(Object request, Exception exception)
    {
        // On failure the error goes to the screen's error helper and the list is left as it was.
        activity.errorHelper.showError(exception);
    }

    @Override
    public final void onResponse(Object request, Object response)
    {
        // The row is removed before the toast shows. This step relies on selectedPlaylist still
        // being the playlist whose delete was sent.
        activity.playlistsAdapter.remove(activity.selectedPlaylist);
        Util.showToast(activity, R.string.delete_playlist_done, Toast.LENGTH_LONG);
    }
}
