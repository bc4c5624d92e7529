/*
 * Makes a tap on a playlist video play the whole playlist from that item instead of the single
 * video. It is a PagedVideosAdapter that keeps its PlaylistController and, on each click, reads
 * the controller's navigator, playlistUri and authenticate flag.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.adapter.VideoItemRenderer;
import com.google.android.youtubexrdv.app.ui.PagedVideosAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

final class PlaylistVideosAdapter extends PagedVideosAdapter {

    /**
     * The controller is read at click time, so a playlistUri learned after construction from the
     * first playlist answer is the one that plays.
     */
    final PlaylistController owner;

    PlaylistVideosAdapter(PlaylistController owner, Activity activity,
            Navigator navigator, ListPresenter listPresenter,
            VideoItemRenderer renderer,
            ArtistTapeLoader tapeLoader,
            VideoStore videoStore, PlaylistStore playlistStore,
            boolean autoplay, boolean authenticated,
            Analytics analytics, Analytics.VideoCategory analyticsCategory,
            VideoSection videoSection,
            AccountSettings accountSettings) {
        super(activity, navigator, listPresenter, renderer,
                tapeLoader,
                videoStore, playlistStore,
                true, authenticated,
                analytics, analyticsCategory,
                videoSection, accountSettings);
        this.owner = owner;
    }

    @Override
    protected void onVideoClicked(View view, Video video, int position) {
        // Example: a tap with position 2 starts the playlist at 2, using authenticated playback if
        // the controller was restored as authenticated.
        owner.navigator.playPlaylist(owner.playlistUri, position, owner.authenticate,
                VideoPlacements.PLAYLIST);
    }

}
