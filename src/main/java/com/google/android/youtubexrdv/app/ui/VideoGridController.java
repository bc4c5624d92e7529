/*
 * Only sets VideoListController's flags: a single authenticated value both marks the feed as the
 * user's and makes tapped videos open with the user's account.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.VideoAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

/**
 * A grid of the user's own videos, such as favorites or watch later.
 */
public class VideoGridController extends VideoListController {
    public VideoGridController(Activity activity, Navigator navigator,
            ListPresenter listPresenter, VideoAdapter adapter, ArtistTapeLoader loader,
            VideoStore videoStore, PlaylistStore playlistStore, boolean authenticated,
            Analytics analytics, Analytics.VideoCategory videoCategory,
            VideoSection videoSection, AccountSettings accountSettings) {
        // The same flag fills both slots, so a grid of the user's own videos never opens them
        // signed out, and a public grid never signs in.
        super(activity, listPresenter, adapter, loader, accountSettings, authenticated, navigator,
                authenticated, videoSection, analytics, videoCategory);
    }
}
