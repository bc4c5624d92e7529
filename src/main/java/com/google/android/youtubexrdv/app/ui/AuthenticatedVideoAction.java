/*
 * Adds one video to the signed-in user's watch later list. The base action calls onAuthenticated
 * with the user's credentials, and that sends the request with this object as the callback,
 * wrapped with the activity by ActivityCallback. Success shows a long toast; failure is shown
 * through the error helper the base class keeps.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.AuthenticatedAction;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

/**
 * Adds a video to the signed-in user's watch later list once the user is signed in, and tells the
 * user when it is done.
 */
public final class AuthenticatedVideoAction extends AuthenticatedAction implements AsyncCallback {
    private final Video video;
    private final Activity activity;
    private final ApiService apiService;

    public AuthenticatedVideoAction(Video video, Activity activity, ApiService apiService,
            AccountSettings errorHelper) {
        // The account settings are kept by the base class as errorHelper, which onError later
        // uses.
        super(errorHelper);
        this.video = Preconditions.checkNotNull(video, "video cannot be null");
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
        // Only the video id is sent. Each call to onAuthenticated sends a new request, so a
        // repeated sign-in adds the video again.
        apiService.addToWatchLater(video.id, userAuth, ActivityCallback.create(activity, this));
    }

    @Override
    public void onResponse(Object request, Object result) {
        Util.showToast(activity, R.string.add_to_watch_later_done, Toast.LENGTH_LONG);
    }

    @Override
    public void onError(Object request, Exception e) {
        errorHelper.showError(e);
    }
}
