/*
 * Removes one video from a playlist on the playlist screen. Once authenticated, it sends a delete
 * for the video's playlist entry, with itself wrapped as the activity-bound callback. On success
 * it shows a toast, drops the matching adapter rows, lowers the screen's count by one and
 * re-enables the list controller. On failure it logs and shows the error, then re-enables the
 * controller; the controller is re-enabled on both paths.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.AuthenticatedAction;
import com.google.android.youtubexrdv.core.utils.Util;

final class RemoveFromPlaylistCallback extends AuthenticatedAction
    implements AsyncCallback
{

    final PlaylistActivity activity;
    private final Activity context;
    final Video video;

    public RemoveFromPlaylistCallback(PlaylistActivity playlistactivity, Video video1, Activity activity1, AccountSettings accountsettings)
    {
        super(accountsettings);
        activity = playlistactivity;
        video = video1;
        context = activity1;
    }

    @Override
    public final void onError(Object request, Exception exception)
    {
        L.error("Error deleting from playlist", exception);
        // errorHelper is not declared in this class; it comes from the authenticated-action base.
        errorHelper.showError(exception);
        activity.listController.setEnabled(true);
    }

    @Override
    public final void onResponse(Object request, Object response)
    {
        Util.showToast(context, R.string.remove_from_playlist_done, Toast.LENGTH_LONG);
        // The predicate matches by edit address, so every row with the same edit address as this
        // video is removed.
        activity.videoAdapter.removeItems(new RemoveFromPlaylistPredicate(this));
        // The count is decremented by exactly one per successful response, whatever number of rows
        // removeItems dropped.
        activity.videoCount = activity.videoCount - 1;
        activity.updateVideoCount(activity.videoCount);
        activity.listController.setEnabled(true);
    }

    @Override
    public final void onAuthenticated(UserAuth userauth)
    {
        // ActivityCallback.create wraps this object together with the activity context, and
        // onResponse and onError run through that wrapper.
        activity.gdataClient.deletePlaylistEntry(video.editUri, userauth, ActivityCallback.create(context, this));
    }
}
