/*
 * Drives the tablet "your channel" screen. A sidebar card switcher shows one content card at a
 * time, and loadCardData handles five of them (uploads, watch later, favorites, subscriptions,
 * playlists), each backed by a grid controller built in onViewCreated. On each resume the
 * controller asks the authorizer for the user auth. When the auth arrives, the channel header is
 * filled and only the selected card is loaded with a request built from that auth. Stopping a card
 * or pausing resets its grid, and stopping the uploads card also ends the upload action mode.
 * Package-private fields let the helper listeners and callbacks in this package reach back into
 * the controller.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.PlaylistAdapter;
import com.google.android.youtubexrdv.app.adapter.SubscriptionAdapter;
import com.google.android.youtubexrdv.app.adapter.UploadsAdapter;
import com.google.android.youtubexrdv.app.adapter.VideoAdapter;
import com.google.android.youtubexrdv.app.compat.MenuItemWrapper;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.ui.ChannelHeader;
import com.google.android.youtubexrdv.app.ui.SubscriptionsGridController;
import com.google.android.youtubexrdv.app.ui.UploadsGridController;
import com.google.android.youtubexrdv.app.ui.VideoGridController;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.ui.PagedGridView;

/**
 * Passed as the card switcher's listener and as the callback to authorizer.authorize, so card
 * changes and auth results both arrive here.
 */
public final class MyChannelController extends TabletBaseController
    implements com.google.android.youtubexrdv.app.ui.CardSelectionListener, LoadCallback {

    private AppConfig appSettings;
    /**
     * Created in the constructor, so it exists before the view is built and can be shared by
     * UploadsGrid, DeleteConfirmListener and stopCard.
     */
    final UploadsActionMode uploadsActionMode;
    final ApiService apiService;
    final AccountSettings accountSettings;
    /**
     * Null until onUserAuthLoaded runs and set back to null by onRetry and onError; while it is
     * null, loadCardData loads nothing.
     */
    private UserAuth userAuth;
    UserAuthorizer authorizer;
    private com.google.android.youtubexrdv.core.ui.PagedListController playlists;
    /**
     * In this class it is only written to and read from the state bundle under
     * "selected_playlist".
     */
    private Playlist selectedPlaylist;
    Analytics analytics;
    /**
     * Package-visible so UploadsGrid can tell, during a long press, whether a grid position holds
     * a video or a transfer.
     */
    UploadsAdapter transferAdapter;
    private VideoGridController favorites;
    /**
     * Declared as UploadsGridController but holds an UploadsGrid; UploadsActionMode cancels
     * transfers through it.
     */
    UploadsGridController uploads;
    private ChannelHeader channelHeader;
    private SubscriptionsGridController subscriptions;
    private VideoGridController watchLater;
    /**
     * Set at the end of onViewCreated. onSaveState, onPause and onUserAuthLoaded read its selected
     * card id, so they rely on the view having been created.
     */
    private com.google.android.youtubexrdv.app.ui.CardSwitcher cardSwitcher;

    public MyChannelController(YouTubeApplication application, Activity activity, Navigator navigator,
        Bundle state) {
        super(application, activity, navigator, null, "yt_your_channel");
        apiService = application.getApiService();
        accountSettings = application.getAccountSettings();
        uploadsActionMode = new UploadsActionMode(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.my_channel_controller;
    }

    @Override
    protected final void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        VideoStore videoStore = application.getVideoStore();
        authorizer = application.getUserAuthorizer();
        analytics = application.getAnalytics();
        appSettings = application.getAppConfig();
        ArtistTapeLoader uploadsRequester = apiService.getUploadsRequester();
        apiService.getActivityRequester();
        apiService.getChannelRequester();
        ArtistTapeLoader favoritesRequester = apiService.getFavoritesRequester();
        ArtistTapeLoader watchLaterRequester = apiService.getWatchLaterRequester();
        ArtistTapeLoader playlistsRequester = apiService.getPlaylistsRequester();
        apiService.getSubscriptionsRequester();
        PlaylistStore playlistStore = application.getPlaylistStore();
        // The header receives its user auth later, in onUserAuthLoaded, and is cleared again in
        // onPause.
        this.channelHeader = new ChannelHeader(activity, view, apiService, videoStore, accountSettings);

        PagedGridView uploadsGrid = (PagedGridView)view.findViewById(R.id.uploads);
        uploadsGrid.setNumColumns(GridLayout.getUploadColumns(activity));
        // The uploads grid uses this adapter, which is also stored on the controller, so
        // UploadsGrid can map positions to videos or transfers. The same grid view is passed both
        // as presenter and as the view that starts the action mode.
        transferAdapter = UploadsAdapter.create(this.activity);
        uploads = new UploadsGrid(this, activity, authorizer, navigator,
            uploadsGrid,
            transferAdapter, uploadsRequester, apiService, videoStore, playlistStore,
            analytics, Analytics.VideoCategory.Uploads, VideoPlacements.UPLOADS, accountSettings,
            uploadsGrid);

        // Favorites and watch later use the same column count as uploads. Favorites get the
        // FavoritesGrid click override, while watch later uses the plain grid controller.
        PagedGridView favoritesGrid = (PagedGridView)view.findViewById(R.id.favorites);
        favoritesGrid.setNumColumns(GridLayout.getUploadColumns(activity));
        favorites = new FavoritesGrid(this, activity, navigator,
            favoritesGrid, VideoAdapter.create(activity), favoritesRequester, videoStore, playlistStore,
            true, analytics, Analytics.VideoCategory.Favorites, VideoPlacements.FAVORITES, accountSettings);

        PagedGridView watchLaterGrid = (PagedGridView)view.findViewById(R.id.watch_later);
        watchLaterGrid.setNumColumns(GridLayout.getUploadColumns(activity));
        this.watchLater = new VideoGridController(activity, navigator,
            watchLaterGrid, VideoAdapter.create(activity), watchLaterRequester, videoStore, playlistStore,
            true, analytics, Analytics.VideoCategory.WatchLater, VideoPlacements.WATCH_LATER, accountSettings);

        PlaylistAdapter playlistAdapter = new PlaylistAdapter(activity);
        PagedGridView playlistsGrid = (PagedGridView)view.findViewById(R.id.playlists);
        playlistsGrid.setNumColumns(GridLayout.getPlaylistColumns(activity));
        playlists = new PlaylistListAdapter(activity, playlistsGrid,
            playlistAdapter, playlistsRequester, apiService.getPlaylistVideosRequester(),
            videoStore, accountSettings);
        // The listener shares playlistAdapter with the list controller, so a clicked position maps
        // to the Playlist shown in that cell.
        playlistsGrid.setOnItemClickListener(new MyPlaylistClickListener(this, playlistAdapter));

        SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(activity);
        PagedGridView subscriptionsGrid = (PagedGridView)view.findViewById(R.id.subscriptions);
        // Subscriptions use the sidebar column count, and their clicks are routed by subscription
        // type in SubscriptionClickListener.
        subscriptionsGrid.setNumColumns(GridLayout.getSidebarColumns(activity));
        subscriptions = new SubscriptionsGridController(activity, subscriptionsGrid, subscriptionAdapter,
            apiService, accountSettings, videoStore);
        subscriptionsGrid.setOnItemClickListener(new SubscriptionClickListener(this, subscriptionAdapter));

        // Saved state takes precedence over launch arguments, which take precedence over the
        // default subscriptions card. For example, after recreation with uploads showing, state
        // holds R.id.uploads and any arguments are ignored. A fresh launch without arguments
        // selects subscriptions.
        int selectedCard;
        Bundle arguments = getArguments();
        if (state != null) {
            selectedCard = state.getInt("selected_card_id", R.id.subscriptions);
            // Only saved state can restore the selected playlist; on a fresh launch it stays null.
            selectedPlaylist = (Playlist) state.getSerializable("selected_playlist");
        } else {
            if (arguments != null) {
                selectedCard = arguments.getInt("selected_card_id", R.id.subscriptions);
            } else {
                selectedCard = R.id.subscriptions;
            }
        }
        FrameLayout cardFrame = (FrameLayout)view.findViewById(R.id.card_frame);
        ListView sidebarList = (ListView)view.findViewById(R.id.sidebar_list);
        // The switcher is created with the chosen card already selected.
        cardSwitcher = com.google.android.youtubexrdv.app.ui.CardSwitcher.create(sidebarList, R.layout.sidebar_item, cardFrame, selectedCard);
        cardSwitcher.setListener(this);
    }

    @Override
    protected final void onSaveState(Bundle out) {
        super.onSaveState(out);
        // These keys match the ones read in onViewCreated and restoreState, so a recreated
        // controller reopens the same card.
        out.putInt("selected_card_id", cardSwitcher.getSelectedCardId());
        out.putSerializable("selected_playlist", selectedPlaylist);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Authorization runs on every resume, and the card data is loaded only once the auth
        // arrives in onUserAuthLoaded.
        requestUserAuth();
    }

    /**
     * Also called by DeleteUploadCallback after a successful delete, which runs onUserAuthLoaded
     * again and so reloads the selected card.
     */
    final void requestUserAuth() {
        authorizer.authorize(activity, this);
    }

    @Override
    public final void onUserAuthLoaded(UserAuth userAuth) {
        // The auth is stored before loading because loadCardData does nothing while userAuth is
        // null.
        this.userAuth = userAuth;
        channelHeader.setUserAuth(userAuth);
        loadCardData(cardSwitcher.getSelectedCardId());
    }

    // ------------------------------------- Implement LoadCallback interface methods

    @Override
    public final void onRetry() {
        // Clearing the auth stops loadCardData from building requests with the old auth before the
        // screen leaves for home.
        userAuth = null;
        navigator.goHome();
    }

    @Override
    public final void onError(String action, Exception exception) {
        // Same as onRetry, except the exception is first passed to the account settings' error
        // handling.
        userAuth = null;
        accountSettings.handleError(exception);
        navigator.goHome();
    }

    @Override
    public final void restoreState(Bundle in) {
        if (in != null) {
            // If the key is missing, -1 is passed to selectCard.
            cardSwitcher.selectCard(in.getInt("selected_card_id", -1));
        }
    }

    // ------------------------ Implement interface methods for specific card types

    @Override
    public final void loadCardData(int cardId) {
        // Without an auth, for example before authorization finishes, the call does nothing. Card
        // ids other than the five cases below are ignored as well.
        if (userAuth != null) {
            // Each card is given a single request, built from the current auth and wrapped in a
            // one-element array.
            GDataRequestFactory requestFactory = apiService.getRequestFactory();
            switch (cardId) {
                case R.id.uploads:
                    uploads.load(new GDataRequest[]{requestFactory.makeUploadsRequest(userAuth)});
                    break;
                case R.id.watch_later:
                    watchLater.load(new GDataRequest[]{requestFactory.watchLaterRequest(userAuth)});
                    break;
                case R.id.favorites:
                    favorites.load(new GDataRequest[]{requestFactory.makeFavoritesRequest(userAuth)});
                    break;
                case R.id.subscriptions:
                    subscriptions.load(new GDataRequest[]{requestFactory.subscriptionsRequest(userAuth)});
                    break;
                case R.id.playlists:
                    playlists.load(new GDataRequest[]{requestFactory.makePlaylistsRequest(userAuth, 23)});
                    break;
            }
        }
    }

    @Override
    public final void stopCard(int cardId) {
        switch (cardId) {
            case R.id.uploads:
                // The upload action mode is ended before the uploads grid resets, so leaving the
                // card also drops any selection.
                uploadsActionMode.dismiss();
                uploads.reset();
                break;
            case R.id.watch_later:
                watchLater.reset();
                break;
            case R.id.favorites:
                favorites.reset();
                break;
            case R.id.subscriptions:
                subscriptions.reset();
                break;
            case R.id.playlists:
                playlists.reset();
                break;
        }
    }

    @Override
    protected final void onPause() {
        // Pausing stops the visible card the same way switching away does, then clears the header;
        // onResume authorizes again and reloads it.
        stopCard(cardSwitcher.getSelectedCardId());
        cardSwitcher.notifyDataSetInvalidated();
        channelHeader.clear();
        super.onPause();
    }

    // ------------------------------------------------- Set up action bar menu

    @Override
    protected final void configureActionBar(OptionsMenuWrapper actionBar, MenuInflaterHelper inflater) {
        super.configureActionBar(actionBar, inflater);
        // Adds the upload action on top of whatever the base class inflated.
        inflater.inflate(R.menu.my_channel_menu, actionBar);
    }

    @Override
    protected final boolean handleMenuAction(MenuItemWrapper item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_upload:
                // Upload goes through the base class's youTubeAuthorizer with the username
                // requirement from the app config. On success, UploadAuthCallback starts the
                // upload flow.
                youTubeAuthorizer.authorize(activity,
                    new UploadAuthCallback(this, accountSettings),
                    R.string.create_username_to_upload_videos_message,
                    appSettings.getUsernameRequirement());
                handled = true;
                break;

            default:
                // Other items go to the base controller, and its result is returned.
                handled = super.handleMenuAction(item);
        }
        return handled;
    }

    // --------------------------------------------------------- Manage dialogs

    @Override
    protected final Dialog createDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // This is the same id that UploadsActionMode passes to showDialog for its delete item.
        case 1007: // delete upload confirmation
            // Both buttons get a DeleteConfirmListener, but only the positive button leads to
            // deleteSelected.
            dialog = new com.google.android.youtubexrdv.core.ui.DialogBuilder(activity)
            .setMessage(R.string.delete_upload_confirmation)
            .setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this))
            .setNegativeButton(android.R.string.no, new DeleteConfirmListener(this))
            .create();
            break;

        default:
            break;
        }
        // Any other id yields null.
        return dialog;
    }
}
