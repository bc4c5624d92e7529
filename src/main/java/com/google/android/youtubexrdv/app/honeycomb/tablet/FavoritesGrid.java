/*
 * Video grid for the favorites card. It differs from the generic grid only in its click action: a
 * tapped video is played through the owning controller's navigator. The play is tagged with the
 * favorites placement and carries the video's edit URI along with its id. Everything else, such as
 * loading, paging and resetting, comes from the base grid controller.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.adapter.VideoAdapter;
import com.google.android.youtubexrdv.app.ui.VideoGridController;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

/*package*/ final class FavoritesGrid extends VideoGridController {

    /**
     * Owning controller, used here only to reach its navigator when a video is tapped.
     */
    final MyChannelController controller;

    FavoritesGrid(MyChannelController controller, Activity activity, Navigator navigator,
        ListPresenter view, VideoAdapter adapter, ArtistTapeLoader favoritesRequester,
        VideoStore videoStore, PlaylistStore playlistStore, boolean loggedIn, Analytics analytics,
        Analytics.VideoCategory category, VideoSection videoSection, AccountSettings accountSettings) {
        super(activity, navigator, view, adapter, favoritesRequester,
            videoStore, playlistStore, true, analytics, category, videoSection, accountSettings);
        this.controller = controller;
    }

    @Override
    protected final void onVideoClicked(View view, Video video, int position) {
        // The clicked view and position are not used; only the video's id and edit URI and the
        // favorites placement reach the navigator.
        controller.navigator.playVideo(video.id, video.editUri, VideoPlacements.FAVORITES);
    }
}
