/*
 * Second step of a subscription avatar load: it turns the fetched profile into an image request on
 * the video store and forwards the result to the holder's callback.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserProfile;

final class SubscriptionThumbnailCallback implements AsyncCallback {
    final SubscriptionGuideItem parent;
    private final AsyncCallback callback;

    public SubscriptionThumbnailCallback(SubscriptionGuideItem parent, AsyncCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void onError(Object request, Exception exception) {
        // On a profile error the holder's callback still gets a response, with null as both
        // request and result.
        this.callback.onResponse(null, null);
    }

    @Override
    public final void onResponse(Object request, Object response) {
        UserProfile profile = (UserProfile) response;
        this.parent.owner.videoStore.requestImage(profile.thumbnailUri, this.callback);
    }
}
