/*
 * Receives the outcome of deleting one of the user's uploads and keeps the uploads list in step. A
 * success, or an error whose message is "Not Found", removes the selected video and shows a done
 * toast. Any other error goes to the error helper.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.utils.Util;

final class DeleteUploadCallback
    implements AsyncCallback
{

    final MyUploadsActivity activity;

    DeleteUploadCallback(MyUploadsActivity myuploadsactivity)
    {
        activity = myuploadsactivity;
    }

    @Override
    public final void onError(Object request, Exception exception)
    {
        // A video that is already gone counts as deleted
        if ("Not Found".equals(exception.getMessage()))
        {
            // The match is exact, case included. On a match the same toast and removal as a
            // success run, only in the opposite order.
            Util.showToast(activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
            activity.uploadsAdapter.remove(activity.selectedVideo);
            return;
        } else
        {
            activity.errorHelper.showError(exception);
            return;
        }
    }

    @Override
    public final void onResponse(Object request, Object response)
    {
        // selectedVideo is read now, when the response arrives, not when the request was sent.
        activity.uploadsAdapter.remove(activity.selectedVideo);
        Util.showToast(activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
    }
}
