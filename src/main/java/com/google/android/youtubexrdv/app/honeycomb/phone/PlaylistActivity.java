package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.app.ui.VideoListListener;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.AuthorizationCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

/**
 * One playlist: its title and video count over its videos. A tap plays the playlist from that
 * video. A playlist opened with "authenticate" is the user's own: it loads with the user's account,
 * and a row's menu removes its video from the playlist.
 */
public class PlaylistActivity extends YouTubeActivity
        implements VideoListListener, AuthorizationCallback, AsyncCallback, ItemActionListener {
    private static final int ROW_MENU_DIALOG = 1021;

    public static Intent createIntent(Context context, Uri playlistUri, boolean authenticate) {
        return new Intent(context, PlaylistActivity.class).putExtra("playlist_uri", playlistUri)
                .putExtra("authenticate", authenticate);
    }

    ApiService gdataClient;
    AccountSettings errorHelper;
    int videoCount;
    PlaylistVideoListController listController;
    ItemFactory videoAdapter;
    private UserAuthorizer authorizer;
    private Uri playlistUri;
    private boolean authenticate;
    private ContextualActionMenu rowMenu;
    private TextView countView;

    @Override
    protected final void initServices(YouTubeApplication application) {
        super.initServices(application);
        gdataClient = application.getApiService();
        errorHelper = application.getAccountSettings();
        authorizer = application.getUserAuthorizer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistUri = getIntent().getParcelableExtra("playlist_uri");
        authenticate = getIntent().getBooleanExtra("authenticate", false);
        if (playlistUri == null) {
            L.warn("Invalid intent: Playlist Uri not set");
            finish();
            return;
        }
        setContentView(R.layout.playlist_activity);
        setTitleRes(R.string.title_playlist);
        countView = (TextView) findViewById(R.id.details);
        YouTubeApplication application = (YouTubeApplication) getApplication();
        rowMenu = new ContextualActionMenu(this, ROW_MENU_DIALOG);
        rowMenu.addItem(R.string.remove_from_playlist, R.drawable.ic_contextual_delete);
        rowMenu.setListener(this);
        // Only the user's own playlists get a menu on their rows.
        videoAdapter = authenticate
                ? AdapterFactory.createSimpleVideoAdapter(this, application.getVideoStore(),
                        application.getPlaylistStore(), application.getFeedConfig(), rowMenu,
                        R.layout.default_video_item)
                : AdapterFactory.createVideoAdapter(this, application.getVideoStore(),
                        application.getPlaylistStore(), application.getFeedConfig());
        GridAdapter grid = new GridAdapter(this, videoAdapter);
        grid.setNumColumns(getResources().getInteger(R.integer.guide_content_num_columns));
        listController = new PlaylistVideoListController(this, this,
                (ListPresenter) findViewById(R.id.items), grid,
                gdataClient.getRequester(),
                errorHelper, authenticate, this);
        if (authenticate) {
            authorizer.authorize(this, this);
        } else {
            load(null);
        }
    }

    private void load(UserAuth userAuth) {
        listController.load(GDataRequest.forUri(playlistUri, userAuth));
        gdataClient.requestPlaylistWithAuth(playlistUri, userAuth, ActivityCallback.create(this, this));
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        load(userAuth);
    }

    @Override
    public final void onNotAuthorized() {
        finish();
    }

    @Override
    public final void onAuthorizationError(String failedAccount, Exception e) {
        errorHelper.reportError(e);
        finish();
    }

    /** The playlist's header. */
    @Override
    public final void onResponse(Object request, Object result) {
        setTitle(((Playlist) result).title);
    }

    @Override
    public final void onError(Object request, Exception e) {
        errorHelper.showError(e);
    }

    void updateVideoCount(int count) {
        countView.setText(getResources().getQuantityString(R.plurals.playlist_video_count, count,
                count));
    }

    @Override
    public final void onVideoClicked(Video video, int position) {
        getNavigator().watchPlaylist(playlistUri, position, authenticate, VideoPlacements.PLAYLIST);
    }

    /** The row menu's one entry: the video leaves the playlist, and the list waits meanwhile. */
    @Override
    public final boolean onItemAction(int itemId, Object item) {
        listController.setEnabled(false);
        authorizer.authenticate(this, new RemoveFromPlaylistCallback(this, (Video) item, this,
                errorHelper));
        return true;
    }

    @Override
    protected final Dialog createDialog(int id) {
        return id == ROW_MENU_DIALOG ? rowMenu.createDialog() : null;
    }

    @Override
    protected final String getPageName() {
        return "yt_playlist";
    }
}
