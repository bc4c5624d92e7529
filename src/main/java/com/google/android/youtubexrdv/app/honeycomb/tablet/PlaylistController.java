/*
 * Shows one playlist's header and a paged grid of its videos, starting from an intent link, a
 * saved content URI or a saved authenticated session. onResume takes one of three paths:
 * authenticate first and let onAuthenticated load both parts with the auth; load both directly
 * from a known playlistUri; or request the playlist by ID and let onResponse learn its content URI
 * and start the video load. onResponse also fills the title, summary and details, and starts
 * playback once when the link asked for it. PlaylistVideosAdapter reads playlistUri and
 * authenticate when a video is tapped.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.VideoItemRenderer;
import com.google.android.youtubexrdv.app.ui.PagedVideosAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.PagedGridView;
import com.google.android.youtubexrdv.core.utils.PlaylistLink;

public final class PlaylistController extends TabletBaseController
        implements LoadCallback, AsyncCallback {

    /**
     * Set only from saved state, false by default; it chooses both the loader and the path
     * onResume takes.
     */
    final boolean authenticate;

    private String playlistId;
    private boolean autoPlay;
    /**
     * Null until known; it is set from saved state or from the first playlist answer, after which
     * onResume loads by URI.
     */
    Uri playlistUri;

    private final ApiService apiService;
    private final VideoStore videoStore;
    private final PlaylistStore playlistStore;
    private final AccountSettings accountSettings;
    private final UserAuthorizer userAuthorizer;
    private final ArtistTapeLoader tapeLoader;
    private final AsyncCallback callback;

    private PagedGridView videosGrid;
    private PagedVideosAdapter videosAdapter;

    private TextView titleView;
    private TextView summaryView;
    private TextView detailsView;

    public PlaylistController(YouTubeApplication application, Activity activity,
            Navigator navigator, Bundle savedState) {
        super(application, activity, navigator, savedState, "yt_playlist");

        activity.setTitle(R.string.title_playlist);

        this.userAuthorizer = application.getUserAuthorizer();
        this.accountSettings = application.getAccountSettings();

        // Intent data wins over saved state: with a link, the ID and autoplay flag come from it
        // and playlistUri is not restored. A link that fails to parse leaves no ID and autoplay
        // off.
        Uri uri = activity.getIntent().getData();
        if (uri != null) {
            PlaylistLink link = PlaylistLink.parse(uri);
            this.playlistId = link != null ? link.playlistId : null;
            this.autoPlay = link != null ? link.autoPlay : false;
        } else {
            playlistUri = savedState != null ? (Uri) savedState.getParcelable("playlist_uri") : null;
        }

        this.authenticate =
                savedState != null ? savedState.getBoolean("authenticate") : false;

        this.apiService = application.getApiService();
        this.videoStore = application.getVideoStore();
        this.playlistStore = application.getPlaylistStore();

        // Fixed for the controller's life, because authenticate cannot change after construction.
        this.tapeLoader = authenticate
                ? apiService.getAuthenticatedPlaylistLoader() : apiService.getPlaylistLoader();
        // A single wrapped callback, with this controller as its target, is shared by every
        // playlist request.
        this.callback = ActivityCallback.wrap(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.playlist_controller;
    }

    @Override
    protected void onViewCreated(View contentView, Bundle savedState) {
        super.onViewCreated(contentView, savedState);

        // Without an ID or a URI there is nothing to load, so the activity is asked to finish.
        if (TextUtils.isEmpty(playlistId) && playlistUri == null) {
            L.warn("Invalid intent: Playlist Uri or Playlist Id not set");
            activity.finish();
        }

        titleView = (TextView) contentView.findViewById(R.id.title);
        summaryView = (TextView) contentView.findViewById(R.id.summary);
        detailsView = (TextView) contentView.findViewById(R.id.details);

        videosGrid = (PagedGridView) contentView.findViewById(R.id.videos);
        // The grid uses card columns, and its adapter is a PlaylistVideosAdapter so that a tap
        // plays the whole playlist.
        videosGrid.setNumColumns(GridLayout.getCardColumns(activity));
        videosAdapter = new PlaylistVideosAdapter(
                this, activity, navigator, videosGrid,
                VideoItemRenderer.create(activity), tapeLoader,
                videoStore, playlistStore, true,
                authenticate, application.getAnalytics(),
                Analytics.VideoCategory.Playlist,
                VideoPlacements.PLAYLIST,
                accountSettings);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (authenticate) {
            userAuthorizer.authenticate(activity, this);
        } else if (playlistUri != null) {
            apiService.requestPlaylist(playlistUri, callback);
            // With the URI already known, the header and the videos are requested side by side.
            videosAdapter.load(new GDataRequest[] {GDataRequest.forUri(playlistUri)});
        } else {
            // Only the header is requested here; the videos load in onResponse once the content
            // URI is known.
            apiService.requestPlaylistById(playlistId, callback);
        }
    }

    @Override
    protected void onPause() {
        videosAdapter.pause();
        super.onPause();
    }

    @Override
    public void onAuthenticated(UserAuth auth) {
        // Both requests carry the auth and use the playlistUri restored from saved state.
        videosAdapter.load(new GDataRequest[] {GDataRequest.forUri(playlistUri, auth)});
        apiService.requestPlaylistWithAuth(playlistUri, auth, callback);
    }

    @Override
    public void onAuthenticationError(String accountName, Exception e) {
        // An auth failure is reported to the account settings and the screen closes, just as it
        // does on retry.
        accountSettings.reportError(e);
        activity.finish();
    }

    @Override
    public void onRetry() {
        activity.finish();
    }

    @Override
    public void onResponse(Object request, Object result) {
        Playlist playlist = (Playlist) result;
        // autoPlay is cleared after the first answer, so answers from later resumes do not start
        // playback again; playback starts at index 0.
        if (autoPlay) {
            navigator.playPlaylist(playlist.contentUri, 0, authenticate, VideoPlacements.PLAYLIST);
            autoPlay = false;
        }

        // Only the first answer without a known URI starts the video load; later resumes take the
        // playlistUri path in onResume.
        if (playlistUri == null) {
            playlistUri = playlist.contentUri;
            GDataRequest playlistRequest = apiService.getRequestFactory().playlistRequest(playlistUri);
            videosAdapter.load(new GDataRequest[] {playlistRequest});
        }

        titleView.setText(playlist.title);
        titleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(playlist.summary)) {
            summaryView.setText(playlist.summary);
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(playlist.author)) {
            // The details string is picked by count: 0 and 1 have their own strings that take only
            // the author, and any other size, for example 5, passes the author and 5. With no
            // author, the line is hidden.
            if (playlist.size == 0) {
                detailsView.setText(activity.getString(R.string.playlist_details_without_videos,
                        playlist.author));
            } else if (playlist.size == 1) {
                detailsView.setText(activity.getString(R.string.playlist_details_with_one_video,
                        playlist.author));
            } else {
                detailsView.setText(activity.getString(R.string.playlist_details_with_several_videos,
                        playlist.author, playlist.size));
            }
            detailsView.setVisibility(View.VISIBLE);
        } else {
            detailsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Object request, Exception exception) {
        // A failed header request shows the error in the grid and hides the whole header.
        videosAdapter.showError();
        titleView.setVisibility(View.GONE);
        summaryView.setVisibility(View.GONE);
        detailsView.setVisibility(View.GONE);
    }
}
