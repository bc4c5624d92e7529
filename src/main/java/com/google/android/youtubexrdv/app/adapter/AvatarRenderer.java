/*
 * Gets a row's avatar in two steps: a subclass maps the item to a profile URI, the profile is
 * requested from the ApiService, and then its thumbnail is requested from the VideoStore. The
 * callback from ViewAvatarRenderer gets one of three results: the image, a null image when there
 * is no URI or no thumbnail, or the error from the profile request.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserProfile;

/**
 * Shows the avatar of the profile at getUri(item) in the row's R.id.channel_avatar view.
 */
abstract class AvatarRenderer extends ViewAvatarRenderer {
    private final ApiService apiService;
    private final VideoStore videoStore;

    AvatarRenderer(Context context, ApiService apiService, VideoStore videoStore) {
        super(context, R.id.channel_avatar);
        this.apiService = apiService;
        this.videoStore = videoStore;
    }

    protected abstract Uri getUri(Object item);

    @Override
    protected void bindAvatar(Object item, View view, final AsyncCallback callback) {
        Uri uri = getUri(item);
        // With no profile to look up, the callback is answered at once with null, so the row's
        // request still completes.
        if (uri == null) {
            callback.onResponse(null, null);
            return;
        }
        apiService.requestUserProfile(uri, new AsyncCallback() {
            @Override
            public void onResponse(Object request, Object profile) {
                Uri thumbnailUri = ((UserProfile) profile).thumbnailUri;
                // A profile without a thumbnail ends with a null image, so no request is made for
                // a null URI.
                if (thumbnailUri != null) {
                    videoStore.requestImage(thumbnailUri, callback);
                } else {
                    callback.onResponse(request, null);
                }
            }

            @Override
            public void onError(Object request, Exception e) {
                // A failed profile lookup goes straight to the callback, and the image store is
                // never asked.
                callback.onError(request, e);
            }
        });
    }
}
