/*
 * Sends the delete request for the video that the uploads screen has selected, once a user auth is
 * available. The outcome goes to the callback given at construction.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.AuthenticatedAction;

final class DeleteUploadAuthListener extends AuthenticatedAction
{

    final MyUploadsActivity activity;
    final AsyncCallback callback;

    DeleteUploadAuthListener(MyUploadsActivity myuploadsactivity, AccountSettings accountsettings, AsyncCallback asynccallback)
    {
        super(accountsettings);
        activity = myuploadsactivity;
        callback = asynccallback;
    }

    @Override
    public final void onAuthenticated(UserAuth userauth)
    {
        // selectedVideo is read when auth arrives, so it must still be the video the user
        // confirmed; its edit address names what to delete.
        activity.gdataClient.deleteVideo(activity.selectedVideo.editUri, userauth, callback);
    }
}
