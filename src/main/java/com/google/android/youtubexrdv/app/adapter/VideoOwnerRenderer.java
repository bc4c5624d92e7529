/*
 * An AvatarRenderer for Video items that supplies the video's owner URI as the avatar source;
 * loading and binding happen in the base class.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.net.Uri;

import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;

final class VideoOwnerRenderer extends AvatarRenderer {

    VideoOwnerRenderer(Context context, ApiService apiService, VideoStore videoStore) {
        super(context, apiService, videoStore);
    }

    @Override
    protected final Uri getUri(Object item) {
        return ((Video) item).ownerUri;
    }
}
