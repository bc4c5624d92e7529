/*
 * Shows one channel through a ChannelLayer that it creates and passes its lifecycle calls to. With
 * a data URI the layer is built right away in onCreate. With only a username, it asks the API
 * service for the user's profile and builds the layer in onResponse, or shows the error and
 * finishes on failure. Until the layer exists it is null, which is why each lifecycle method
 * checks it first.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.UserProfile;

/**
 * One channel, shown by a ChannelLayer: its header with the subscribe button, its uploads and its
 * activity. The channel is the intent's data URI, or else its "username" extra, whose profile is
 * looked up first.
 */
public class ChannelActivity extends YouTubeActivity implements AsyncCallback {
    @Deprecated
    public static Intent createIntent(Context context, String username) {
        return new Intent(context, ChannelActivity.class).putExtra("username", username);
    }

    public static Intent createIntent(Context context, Uri channelUri) {
        return new Intent(context, ChannelActivity.class).setData(channelUri);
    }

    /** The phone's channel opens on its uploads; its spinner picks the list, not the tab. */
    public static Intent createIntent(Context context, Uri channelUri, int tabId) {
        return createIntent(context, channelUri);
    }

    private ChannelLayer layer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.title_channel);
        // The data URI wins over the "username" extra when both are present.
        if (getIntent().getData() != null) {
            showChannel(getIntent().getData());
        } else {
            ((YouTubeApplication) getApplication()).getApiService().requestUserProfile(
                    getIntent().getStringExtra("username"), ActivityCallback.create(this, this));
        }
    }

    @Override
    public final void onResponse(Object request, Object profile) {
        // The layer is created here, after the activity's own onStart and onResume may already
        // have run with no layer, so those calls are repeated to bring the layer level with the
        // activity.
        showChannel(((UserProfile) profile).uri);
        layer.onStart();
        layer.onResume();
    }

    @Override
    public final void onError(Object request, Exception e) {
        ((YouTubeApplication) getApplication()).getAccountSettings().showError(e);
        // With no profile there is no channel to show, so the activity closes.
        finish();
    }

    /**
     * The layer is created, then its view becomes the content, then onShow runs once that view is
     * attached.
     */
    private void showChannel(Uri channelUri) {
        layer = new ChannelLayer(this, channelUri, null);
        layer.onCreate();
        setContentView(layer.getView());
        layer.onShow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (layer != null) {
            layer.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (layer != null) {
            layer.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the layer before super, while start and resume reach it after
        // super, so the layer starts after the activity and stops before it.
        if (layer != null) {
            layer.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (layer != null) {
            layer.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (layer != null) {
            // onHide pairs with the onShow called in showChannel.
            layer.onHide();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layer != null) {
            layer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected final String getPageName() {
        return "yt_channel";
    }
}
