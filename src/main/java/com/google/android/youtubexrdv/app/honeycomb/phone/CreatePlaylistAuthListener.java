/*
 * Runs once the account check passes: it records a create-playlist analytics event on the
 * playlists screen, then asks that screen to show its create dialog, which carries the flow on
 * from there.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.AuthenticatedAction;

final class CreatePlaylistAuthListener extends AuthenticatedAction
{

    final MyPlaylistsActivity activity;

    CreatePlaylistAuthListener(MyPlaylistsActivity myplaylistsactivity, AccountSettings accountsettings)
    {
        super(accountsettings);
        activity = myplaylistsactivity;
    }

    @Override
    public final void onAuthenticated(UserAuth userauth)
    {
        activity.getAnalytics().trackEvent("CreatePlaylist");
        activity.showDialog(MyPlaylistsActivity.CREATE_DIALOG);
    }
}
