/*
 * Hosts a single channel controller on tablets. The static factories build the launch intent
 * either with a username extra or with a channel URI as data, optionally adding a selected card
 * id. createController turns a data URI into the username extra the controller is given, and Up
 * returns to the home activity.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.UriUtils;
import com.google.android.youtubexrdv.coreicecream.Controller;
import com.google.android.youtubexrdv.coreicecream.SingleControllerActivity;

public class ChannelActivity extends SingleControllerActivity {
    @Deprecated
    public static Intent createUsernameIntent(Context context, String username) {
        Intent intent = new Intent(context, ChannelActivity.class);
        Bundle extras = new Bundle();
        extras.putString("username", username);
        return intent.putExtras(extras);
    }

    public static Intent createIntent(Context context, Uri uri) {
        return new Intent(context, ChannelActivity.class).setData(Preconditions.checkNotNull(uri));
    }

    @Deprecated
    public static Intent createIntent(Context context, String username) {
        return createUsernameIntent(context, username);
    }

    /**
     * The int is stored as selected_card_id, the same extra HomeActivity uses for account cards.
     */
    public static Intent createIntent(Context context, Uri uri, int cardId) {
        return createTabIntent(context, uri, cardId);
    }

    public static Intent createTabIntent(Context context, Uri uri, int tabId) {
        return new Intent(context, ChannelActivity.class).setData(Preconditions.checkNotNull(uri)).putExtra("selected_card_id", tabId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
    }

    @Override
    protected final Controller createController(Bundle extras) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // When the intent has data, the username taken from the URI goes into the extras, creating
        // a bundle if none was passed; it replaces any username already there.
        if (getIntent().getData() != null) {
            extras = extras == null ? new Bundle() : extras;
            extras.putString("username", UriUtils.extractUsername(getIntent().getData()));
        }
        return new ChannelController(app, this, new TabletNavigator(this), extras);
    }

    @Override
    protected final void onUpPressed() {
        // Up always opens home, whatever launched this activity.
        startActivity(HomeActivity.createIntent(this));
    }
}
