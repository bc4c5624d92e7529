/*
 * Routes thumbnail answers into a PlaylistListAdapter's playlist adapter, keyed by the URI of the
 * GDataRequest that produced each one.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.graphics.Bitmap;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;

final class ImageLoadCallback implements AsyncCallback {
    final PlaylistListAdapter owner;

    ImageLoadCallback(PlaylistListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object request, Object result) {
        GDataRequest dataRequest = (GDataRequest) request;
        Bitmap bitmap = (Bitmap) result;
        // Only the request's URI identifies the playlist, which lets one callback serve every
        // thumbnail request.
        owner.playlistAdapter.setThumbnail(dataRequest.uri, bitmap);
    }

    @Override
    public void onError(Object request, Exception error) {
        GDataRequest dataRequest = (GDataRequest) request;
        // A failure stores null under the same URI instead of leaving that entry unset.
        owner.playlistAdapter.setThumbnail(dataRequest.uri, null);
    }
}
