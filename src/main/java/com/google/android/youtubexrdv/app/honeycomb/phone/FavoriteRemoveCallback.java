/*
 * Receives the result of removing a favorite. On success it drops that video from the favorites
 * list and shows a toast; on failure it passes the error to the screen's error helper.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Util;

final class FavoriteRemoveCallback implements AsyncCallback {
    final MyFavoritesActivity activity;
    /**
     * Fixed when the callback is made, unlike the delete callbacks that read the screen's current
     * selection, so a later selection change does not alter which row is removed.
     */
    final Video video;

    FavoriteRemoveCallback(MyFavoritesActivity myfavoritesactivity, Video video1)
    {
        activity = myfavoritesactivity;
        video = video1;
    }

    @Override
    public final void onError(Object request, Exception exception)
    {
        activity.errorHelper.showError(exception);
    }

    @Override
    public final void onResponse(Object request, Object response)
    {
        activity.favoritesAdapter.remove(video);
        Util.showToast(activity, R.string.remove_favorite_done, Toast.LENGTH_LONG);
    }
}
