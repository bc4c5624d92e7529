/*
 * Binds a channel's name and avatar into two optional views found under the root. A username can
 * be shown straight away. A profile shows its display name and, when there is an avatar view and a
 * thumbnail URI, requests the image from the video store. setUserAuth requests the profile for the
 * given credentials. Each callback keeps what it asked for and applies its answer only if that
 * still matches the current userAuth or avatarUri, so clear or a later request causes earlier
 * answers to be dropped.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * The name and avatar of a channel, in the channel_name and channel_avatar views under root,
 * either of which may be missing. Answers for a channel that is no longer shown are dropped.
 */
public final class ChannelHeader {
    private final Activity activity;
    private final ApiService apiService;
    private final VideoStore videoStore;
    private final AccountSettings accountSettings;
    private final TextView name;
    /**
     * Either view may be null when the root lacks it, and each use checks first. The avatar
     * callback does not check, because it is created only when the avatar view exists.
     */
    private final ImageView avatar;
    /**
     * The last requested avatar URI and credentials, which the callbacks compare to discard stale
     * answers; clear sets both to null.
     */
    private Uri avatarUri;
    private UserAuth userAuth;

    public ChannelHeader(Activity activity, View root, ApiService apiService,
            VideoStore videoStore, AccountSettings accountSettings) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
        this.videoStore = Preconditions.checkNotNull(videoStore, "videoStore cannot be null");
        this.accountSettings = Preconditions.checkNotNull(accountSettings,
                "accountSettings cannot be null");
        this.name = (TextView) root.findViewById(R.id.channel_name);
        this.avatar = (ImageView) root.findViewById(R.id.channel_avatar);
    }

    /**
     * Shows the username until the profile arrives.
     */
    public void bind(String username) {
        showName(username);
    }

    public void bind(UserProfile profile) {
        showName(profile.displayUsername);
        // Stored even when there is no avatar view; only avatar callbacks compare it.
        avatarUri = profile.thumbnailUri;
        if (avatar != null) {
            // The old image is removed at once, so a previous channel's avatar does not stay while
            // the new one loads, or at all when the profile has no thumbnail.
            avatar.setImageDrawable(null);
            if (avatarUri != null) {
                videoStore.requestImage(avatarUri,
                        ActivityCallback.wrap(activity, new AvatarCallback(avatarUri)));
            }
        }
    }

    /**
     * Shows the signed-in user's own channel.
     */
    public void setUserAuth(UserAuth userAuth) {
        // Set before the request, so the callback created here matches unless setUserAuth or clear
        // runs again before the answer arrives.
        this.userAuth = userAuth;
        apiService.requestUserProfile(userAuth,
                ActivityCallback.wrap(activity, new ProfileCallback(userAuth)));
    }

    public void clear() {
        userAuth = null;
        avatarUri = null;
        showName(null);
        if (avatar != null) {
            avatar.setImageDrawable(null);
        }
    }

    private void showName(String text) {
        if (name != null) {
            name.setText(text);
        }
    }

    private final class ProfileCallback implements AsyncCallback {
        private final UserAuth requested;

        ProfileCallback(UserAuth requested) {
            this.requested = requested;
        }

        @Override
        public void onResponse(Object request, Object profile) {
            // The comparison is by identity: after setUserAuth(a) then setUserAuth(b), the profile
            // for a arrives, a != b, and it is dropped, even if b is for the same user.
            if (requested == userAuth) {
                bind((UserProfile) profile);
            }
        }

        @Override
        public void onError(Object request, Exception e) {
            // Errors are reported whether or not the request is still current.
            accountSettings.reportError(e);
        }
    }

    private final class AvatarCallback implements AsyncCallback {
        private final Uri requested;

        AvatarCallback(Uri requested) {
            this.requested = requested;
        }

        @Override
        public void onResponse(Object request, Object bitmap) {
            // The comparison uses equals, so if bind runs twice with the same URI, whichever image
            // arrives first is shown, and then the other replaces it.
            if (requested.equals(avatarUri)) {
                avatar.setImageBitmap((Bitmap) bitmap);
            }
        }

        @Override
        public void onError(Object request, Exception e) {
        }
    }
}
