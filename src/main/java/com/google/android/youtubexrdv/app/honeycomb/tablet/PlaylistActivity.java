/*
 * Hosts a single playlist controller on tablets. createIntent packs the playlist URI and whether
 * to authenticate into extras, createController hands those launch extras to the controller, and
 * Up opens home.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.coreicecream.Controller;
import com.google.android.youtubexrdv.coreicecream.SingleControllerActivity;

public class PlaylistActivity extends SingleControllerActivity {
    public static Intent createIntent(Context context, Uri playlistUri, boolean authenticate) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("playlist_uri", playlistUri);
        extras.putBoolean("authenticate", authenticate);
        return intent.putExtras(extras);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // The bundle parameter is not passed on; the controller always gets the launch intent's
        // extras.
        return new PlaylistController(app, this, new TabletNavigator(this), getIntent().getExtras());
    }

    @Override
    protected final void onUpPressed() {
        startActivity(HomeActivity.createIntent(this));
    }
}
