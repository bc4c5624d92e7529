/*
 * Pages through playlists and fetches a thumbnail for each one once its page arrives. The
 * PagedListController base loads pages with the base playlist loader. onPageLoaded then sends one
 * request per playlist, built from its content URI and the current user auth, through a
 * ChainedLoader made of the tape loader and a BitmapLoader with a ThumbnailProcessor. Every result
 * goes to ImageLoadCallback, which stores it in playlistAdapter under that URI.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.content.res.Resources;

import com.google.android.youtubexrdv.app.adapter.PlaylistAdapter;
import com.google.android.youtubexrdv.app.ui.ThumbnailProcessor;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.BitmapLoader;
import com.google.android.youtubexrdv.core.async.ChainedLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.List;

public final class PlaylistListAdapter
        extends PagedListController {

    private final VideoStore imageClient;
    private final ArtistTapeLoader tapeLoader;
    private final ActivityCallback thumbnailCallback;
    private final ArtistTapeLoader thumbnailLoader;
    /**
     * Package-visible so that ImageLoadCallback can set thumbnails on it.
     */
    final PlaylistAdapter playlistAdapter;

    public PlaylistListAdapter(Activity activity,
            ListPresenter listPresenter, PlaylistAdapter playlistAdapter,
            ArtistTapeLoader basePlaylistLoader, ArtistTapeLoader tapeLoader,
            VideoStore imageClient, AccountSettings accountSettings) {
        super(activity, listPresenter, playlistAdapter,
                basePlaylistLoader, accountSettings);

        // A null image client is rejected here, before any loader is built on it.
        this.imageClient = Preconditions.checkNotNull(imageClient,
                "imageClient may not be null");
        this.playlistAdapter = playlistAdapter;
        this.tapeLoader = tapeLoader;
        // One callback serves all thumbnail requests; the request URI tells them apart.
        this.thumbnailCallback = ActivityCallback.wrap(
                activity, new ImageLoadCallback(this));

        Resources resources = activity.getResources();
        BitmapLoader imageLoader =
                new BitmapLoader(this.imageClient, new ThumbnailProcessor(resources));
        this.thumbnailLoader = new ChainedLoader(this.tapeLoader, imageLoader);
    }

    @Override
    protected void onPageLoaded(GDataRequest loadRequest, List playlists) {
        // The base handles the page first, and thumbnails are requested only afterwards: one per
        // playlist, and none for an empty page.
        super.onPageLoaded(loadRequest, playlists);
        for (Playlist playlist : (List<Playlist>) playlists) {
            thumbnailLoader.load(
                    GDataRequest.forUri(playlist.contentUri, getUserAuth()), thumbnailCallback);
        }
    }

}
