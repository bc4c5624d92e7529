/*
 * Deletes the video selected in an uploads action mode: once the AuthenticatedTask base supplies
 * the user's auth, the delete request goes through the controller's API service, and its result
 * goes to the given callback.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.AuthenticatedTask;

final class AuthCallback extends AuthenticatedTask {

    final AsyncCallback callback;
    final UploadsActionMode uploadsActionMode;

    AuthCallback(UploadsActionMode uploadsActionMode,
            AccountSettings accountSettings, AsyncCallback callback) {
        super(accountSettings);

        this.uploadsActionMode = uploadsActionMode;
        this.callback = callback;
    }

    @Override
    public void onAuthenticated(UserAuth auth) {
        // The selected video's edit URI is read when authentication finishes, not when this task
        // is built.
        uploadsActionMode.controller.apiService.deleteVideo(
                uploadsActionMode.selectedVideo.editUri,
                auth, callback);
    }

}
