/*
 * Handles the result of an upload deletion. A failure passes the exception to the account
 * settings' error handling. A success requests the user auth again and shows a long confirmation
 * toast.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.utils.Util;

/*package*/ final class DeleteUploadCallback implements AsyncCallback {

    final UploadsActionMode uploadsActionMode;

    DeleteUploadCallback(UploadsActionMode uploadsActionMode) {
        this.uploadsActionMode = uploadsActionMode;
    }

    // ------------------- Implementation of AsyncCallback interface methods

    @Override
    public final void onError(Object request, Exception exception) {
        uploadsActionMode.controller.accountSettings.handleError(exception);
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        // Re-authorizing leads back to onUserAuthLoaded, which reloads the selected card so the
        // deleted upload drops out of the grid.
        uploadsActionMode.controller.requestUserAuth();
        Util.showToast(uploadsActionMode.controller.activity,
            R.string.delete_upload_done, Toast.LENGTH_LONG);
    }
}
