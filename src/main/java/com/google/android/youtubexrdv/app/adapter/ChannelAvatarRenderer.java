/*
 * Fetches a channel avatar for UserProfile items by asking the VideoStore for the profile's
 * thumbnail image and passing the result to the base renderer's callback.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserProfile;

final class ChannelAvatarRenderer extends ViewAvatarRenderer {
    final VideoStore imageLoader;

    ChannelAvatarRenderer(Context context, int avatarViewId, VideoStore videoStore) {
        super(context, R.id.channel_avatar);
        this.imageLoader = videoStore;
    }

    @Override
    protected final void bindAvatar(Object item, View view, AsyncCallback callback) {
        UserProfile userProfile = (UserProfile) item;
        // When a profile has no thumbnail URI, the callback is answered at once with nulls and no
        // image request is made.
        if (userProfile.thumbnailUri != null) {
            imageLoader.requestImage(userProfile.thumbnailUri, callback);
        } else {
            callback.onResponse(null, null);
        }
    }
}
