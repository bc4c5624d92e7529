/*
 * Sends the delete request for the playlist that the playlists screen has selected, once a user
 * auth is available. The outcome goes to the callback given at construction.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.AuthenticatedAction;

final class DeletePlaylistAuthListener extends AuthenticatedAction
{

    final MyPlaylistsActivity activity;
    final AsyncCallback callback;

    DeletePlaylistAuthListener(MyPlaylistsActivity myplaylistsactivity, AccountSettings accountsettings, AsyncCallback asynccallback)
    {
        super(accountsettings);
        activity = myplaylistsactivity;
        callback = asynccallback;
    }

    @Override
    public final void onAuthenticated(UserAuth userauth)
    {
        // selectedPlaylist is read when auth arrives, not when this listener was made, so it must
        // still point at the confirmed playlist; its edit address names what to delete.
        activity.gdataClient.deletePlaylist(activity.selectedPlaylist.editUri, userauth, callback);
    }
}
