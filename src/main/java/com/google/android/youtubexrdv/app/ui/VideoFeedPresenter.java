/*
 * Turns the paged list's page events and error events into a single onItemsLoaded report, keyed by
 * the request URI as text. A page reports whether it held any videos and that it was ok; a failure
 * reports neither. Subclasses hook onFeedLoaded for the page's contents and onItemsLoaded for the
 * outcome, and refreshItems redraws the cards.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.CardAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

import java.util.List;

/**
 * A feed of video cards. Each page, and each failure, is reported through onItemsLoaded, which
 * shows the error state when a load was not ok.
 */
public class VideoFeedPresenter extends VideoListController {
    protected final CardAdapter adapter;

    public VideoFeedPresenter(Activity activity, Navigator navigator,
            ListPresenter listPresenter, CardAdapter adapter, ArtistTapeLoader loader,
            VideoStore videoStore, PlaylistStore playlistStore, boolean authenticated,
            Analytics analytics, Analytics.VideoCategory videoCategory,
            VideoSection videoSection, AccountSettings accountSettings) {
        // false means the feed is not the user's; authenticated only decides whether tapped videos
        // open with the user's account.
        super(activity, listPresenter, adapter, loader, accountSettings, false, navigator,
                authenticated, videoSection, analytics, videoCategory);
        this.adapter = adapter;
    }

    public VideoFeedPresenter(Activity activity, Navigator navigator,
            ListPresenter listPresenter, CardAdapter adapter, ArtistTapeLoader loader,
            VideoStore videoStore, PlaylistStore playlistStore, Analytics analytics,
            Analytics.VideoCategory videoCategory, VideoSection videoSection,
            AccountSettings accountSettings) {
        // Without the flag, tapped videos open without the user's account.
        this(activity, navigator, listPresenter, adapter, loader, videoStore, playlistStore,
                false, analytics, videoCategory, videoSection, accountSettings);
    }

    @Override
    protected void onResultLoaded(GDataRequest request, List videos) {
        // onFeedLoaded runs before the outcome report, so subclasses see the videos first.
        onFeedLoaded(request, videos);
        // An empty page is ok but not loaded: for an empty list, loaded is false and ok is true,
        // so no error is shown.
        onItemsLoaded(String.valueOf(request.uri), !videos.isEmpty(), true);
    }

    @Override
    protected void onLoadError(GDataRequest request, Exception error) {
        // A failure reports loaded and ok both false, and the false ok leads to showError below.
        onItemsLoaded(String.valueOf(request.uri), false, false);
    }

    /**
     * Called with the videos of each page, after they are in the adapter.
     */
    protected void onFeedLoaded(GDataRequest request, List videos) {
    }

    protected void onItemsLoaded(String requestUri, boolean loaded, boolean ok) {
        if (!ok) {
            showError();
        }
    }

    protected void refreshItems() {
        adapter.notifyDataSetChanged();
    }
}
