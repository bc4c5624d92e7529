/*
 * Sets up a VideoListController over a CardAdapter that starts empty and draws each card with the
 * given renderer, and that is filled page by page. The two shorter constructors both end in the
 * full one: the first sets autoplay and authenticated to false, and the second drops its
 * userAuthorizer and accounts arguments. pause only calls the controller's stop.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.CardAdapter;
import com.google.android.youtubexrdv.app.adapter.VideoItemRenderer;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

import java.util.Collections;

/**
 * A tablet grid of video cards drawn by a VideoItemRenderer, loaded page by page.
 */
public class PagedVideosAdapter extends VideoListController {
    public PagedVideosAdapter(Activity activity, Navigator navigator, ListPresenter listPresenter,
            VideoItemRenderer renderer, ArtistTapeLoader loader, VideoStore videoStore,
            PlaylistStore playlistStore, Analytics analytics,
            Analytics.VideoCategory videoCategory, VideoSection videoSection,
            AccountSettings accountSettings) {
        // Both flags are false, so a tapped video opens without the user's account.
        this(activity, navigator, listPresenter, renderer, loader, videoStore, playlistStore,
                false, false, analytics, videoCategory, videoSection, accountSettings);
    }

    public PagedVideosAdapter(Activity activity, UserAuthorizer userAuthorizer, Object accounts,
            Navigator navigator, ListPresenter listPresenter, VideoItemRenderer renderer,
            ArtistTapeLoader loader, VideoStore videoStore, PlaylistStore playlistStore,
            Analytics analytics, Analytics.VideoCategory videoCategory, VideoSection videoSection,
            AccountSettings accountSettings) {
        // userAuthorizer and accounts are not passed on; the result is the same as the first
        // constructor.
        this(activity, navigator, listPresenter, renderer, loader, videoStore, playlistStore,
                analytics, videoCategory, videoSection, accountSettings);
    }

    /**
     * authenticated opens a tapped video with the user's account. autoplay is not used here.
     */
    public PagedVideosAdapter(Activity activity, Navigator navigator, ListPresenter listPresenter,
            VideoItemRenderer renderer, ArtistTapeLoader loader, VideoStore videoStore,
            PlaylistStore playlistStore, boolean autoplay, boolean authenticated,
            Analytics analytics, Analytics.VideoCategory videoCategory, VideoSection videoSection,
            AccountSettings accountSettings) {
        // Of the two flags only authenticated reaches the controller; the card adapter starts with
        // no items.
        super(activity, listPresenter,
                CardAdapter.create(activity, Collections.EMPTY_LIST, renderer), loader,
                accountSettings, false, navigator, authenticated, videoSection, analytics,
                videoCategory);
    }

    /**
     * Lets callers stop the controller from their own pause step.
     */
    public void pause() {
        stop();
    }
}
