/*
 * Hosts the tablet watch controller. The static factories build intents whose extras come from
 * WatchController helpers: a plain video, a video with authentication, a favourite with its
 * unfavourite URI, or a playlist from a start index. The createIntent overloads forward to these
 * factories. createController keeps the controller in a field, and orientation changes, Up and new
 * intents all go through that field.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.coreicecream.Controller;
import com.google.android.youtubexrdv.coreicecream.SingleControllerActivity;

public class WatchActivity extends SingleControllerActivity {
    public static Intent createIntent(Context context, String videoId, VideoSection referrer) {
        return new Intent(context, WatchActivity.class).putExtras(WatchController.watchVideoArguments(videoId, referrer));
    }

    public static Intent createAuthenticatedVideoIntent(Context context, String videoId, boolean authenticate, VideoSection referrer) {
        return new Intent(context, WatchActivity.class).putExtras(WatchController.authenticatedVideoArguments(videoId, authenticate, referrer));
    }

    public static Intent createFavoriteVideoIntent(Context context, String videoId, Uri unfavoriteUri, VideoSection referrer) {
        return new Intent(context, WatchActivity.class).putExtras(WatchController.unfavoriteArguments(videoId, unfavoriteUri, referrer));
    }

    public static Intent createPlaylistIntent(Context context, Uri playlistUri, int startIndex, boolean authenticate, VideoSection referrer) {
        return new Intent(context, WatchActivity.class).putExtras(WatchController.playlistArguments(playlistUri, startIndex, authenticate, referrer));
    }

    public static Intent createIntent(Context context, String videoId, boolean authenticate, VideoSection referrer) {
        return createAuthenticatedVideoIntent(context, videoId, authenticate, referrer);
    }

    public static Intent createIntent(Context context, String videoId, Uri unfavoriteUri, VideoSection referrer) {
        return createFavoriteVideoIntent(context, videoId, unfavoriteUri, referrer);
    }

    public static Intent createIntent(Context context, Uri playlistUri, int startIndex, boolean authenticate, VideoSection referrer) {
        return createPlaylistIntent(context, playlistUri, startIndex, authenticate, referrer);
    }

    private WatchController watchController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
        // attachController receives the field that createController sets, so that call must
        // already have happened.
        attachController(watchController);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        if (getIntent().getData() != null) {
            // An intent data URI is added as intercepted_uri, creating the bundle when it is null.
            savedInstanceState = savedInstanceState == null ? new Bundle() : savedInstanceState;
            savedInstanceState.putParcelable("intercepted_uri", getIntent().getData());
        }
        watchController = new WatchController(app, this, new TabletNavigator(this), savedInstanceState);
        return watchController;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the controller to its full-screen layout; any other orientation
        // passes false.
        watchController.updateFullscreenLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected final void onUpPressed() {
        // Up is first offered to the controller as Back; home opens only when the controller does
        // not handle it.
        if (!watchController.onBackPressed()) {
            startActivity(HomeActivity.createIntent(this));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity gets later intents here instead of being recreated, so they are
        // forwarded to the existing controller.
        watchController.handleIntent(intent);
    }
}
