/*
 * Shows the signed-in user's watch later list as a grid with a contextual remove action. The rows
 * are rendered through a chain of renderers, one of which uses the prefetch manager. initServices
 * fetches the services during the base onCreate. onCreate then builds the renderer chain, list
 * adapter, grid and list controller, and registers for prefetch changes, which are unregistered in
 * onDestroy. Each onResume authorizes, and onAuthorized stores the auth and loads the list.
 * removeFromWatchLater needs the stored userAuth, so it only works after onAuthorized has run.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.adapter.ThumbnailRendererFactory;
import com.google.android.youtubexrdv.app.adapter.AdapterChain;
import com.google.android.youtubexrdv.app.adapter.ContextMenuRenderer;
import com.google.android.youtubexrdv.app.adapter.FeedRendererFactory;
import com.google.android.youtubexrdv.app.adapter.FeedSource;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.adapter.VideoRowRenderer;
import com.google.android.youtubexrdv.app.prefetch.PrefetchListener;
import com.google.android.youtubexrdv.app.prefetch.PrefetchManager;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.FeedConfig;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AuthorizationCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;

public class WatchLaterActivity extends YouTubeActivity implements PrefetchListener, AuthorizationCallback {

    /**
     * The id must not clash with 1009, 1029 or 1003, which the base onCreateDialog keeps for
     * itself.
     */
    private static final int DELETE_MENU_DIALOG = 1022;

    public static Intent createIntent(Context context) {
        // If this screen is already in the task, the activities above it are closed rather than a
        // second copy being stacked.
        return new Intent(context, WatchLaterActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private PlaylistStore videoDatabase;
    private ArtistTapeLoader dataSource;
    private FeedConfig feedConfig;
    private GridAdapter gridLayout;
    private ContextualActionMenu actionMenu;
    private VideoStore thumbnailCache;
    /**
     * onCreate registers this activity with the prefetch manager and onDestroy unregisters it, so
     * the manager never keeps a destroyed activity as a listener.
     */
    private PrefetchManager prefetcher;
    private VideoListController videoListController;
    private Resources resources;
    private UserAuthorizer authorizer;
    ApiService service;
    AccountSettings errorHelper;
    /**
     * This is the row adapter that onPrefetchChanged notifies, so its rows are bound again with
     * the current prefetch state.
     */
    ListAdapter adapter;
    UserAuth userAuth;

    // Removes the video from the signed-in user's watch later list.
    static void removeFromWatchLater(WatchLaterActivity activity, Video video) {
        // The outcome goes to a RemoveWatchLaterCallback for this activity and video. The entry is
        // identified by the video's editUri.
        ActivityCallback callback = ActivityCallback.create(activity,
                new RemoveWatchLaterCallback(activity, video));
        activity.service.removeFromWatchLater(video.editUri, activity.userAuth, callback);
    }

    @Override
    protected final void initServices(YouTubeApplication application) {
        super.initServices(application);
        // Unlike the history screen, the resources here come from the activity rather than from
        // the application.
        resources = getResources();
        authorizer = application.getUserAuthorizer();
        service = application.getApiService();
        thumbnailCache = application.getVideoStore();
        videoDatabase = application.getPlaylistStore();
        prefetcher = application.getPrefetchManager();
        errorHelper = application.getAccountSettings();
        feedConfig = application.getFeedConfig();
        // This line needs service, which is assigned above.
        dataSource = service.getWatchLaterLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs initServices first, so prefetcher, feedConfig and the stores are
        // set before they are used below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.watch_later_activity);
        setTitleRes(R.string.channel_watch_later);

        actionMenu = new ContextualActionMenu(this, DELETE_MENU_DIALOG);
        // The index returned for the delete entry is what the listener compares against when an
        // item is chosen.
        final int deleteItem = actionMenu.addItem(R.string.remove_watch_later_button,
                R.drawable.ic_contextual_delete);
        actionMenu.setListener(new RemoveWatchLaterItemListener(this, deleteItem));

        FeedSource feedSource = new FeedSource(this);
        feedSource.setEnabled(false);
        // Thumbnails are rendered at the small size and loaded through thumbnailCache.
        FeedRendererFactory rendererFactory = FeedRendererFactory.create(this,
                thumbnailCache, ThumbnailRendererFactory.ThumbnailSize.SMALL);
        VideoRowRenderer videoRowRenderer = new VideoRowRenderer(this,
                videoDatabase, prefetcher, feedConfig.getRowOptions(this), 8, false);
        ContextMenuRenderer actionItemsRenderer = new ContextMenuRenderer(actionMenu);

        // The four renderers are added in this order. The ListAdapter below inflates
        // default_video_item for each row and hands that row to this chain.
        AdapterChain adapterChain = new AdapterChain()
                .add(feedSource)
                .add(rendererFactory)
                .add(videoRowRenderer)
                .add(actionItemsRenderer);

        adapter = new ListAdapter(this,
                R.layout.default_video_item, adapterChain);

        gridLayout = new GridAdapter(this, adapter);
        gridLayout.setFirstRowTopPadding((int) resources.getDimension(R.dimen.detailed_video_item_first_row_top_padding));
        // The top padding is used for both the top and the bottom of every row.
        gridLayout.setRowPadding((int) resources.getDimension(R.dimen.row_padding_left),
                (int) resources.getDimension(R.dimen.row_padding_top),
                (int) resources.getDimension(R.dimen.row_padding_right),
                (int) resources.getDimension(R.dimen.row_padding_top));
        updateColumnCount();

        // The controller is the WatchLaterListAdapter subclass, built over the watch_later
        // presenter. It loads nothing until onAuthorized calls load.
        videoListController = new WatchLaterListAdapter(this,
                this, (ListPresenter) findViewById(R.id.watch_later), gridLayout,
                dataSource, errorHelper, true, getNavigator(), true,
                VideoPlacements.WATCH_LATER, getAnalytics(), Analytics.VideoCategory.WatchLater);

        // Registration comes last, after adapter exists, because onPrefetchChanged dereferences
        // adapter.
        prefetcher.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the base teardown, so no prefetch callback reaches this
        // activity during or after destruction.
        prefetcher.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The base onStop has already stopped the remote control manager by the time the list
        // controller is stopped.
        videoListController.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again after every successful authorization on resume.
        authorizer.authorize(this, this);
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        this.userAuth = userAuth;
        // One request is sent, for the authorized user's watch later feed.
        videoListController.load(new GDataRequest[]{service.getRequestFactory().watchLaterRequest(userAuth)});
    }

    @Override
    public final void onNotAuthorized() {
        // Without a signed-in user the list cannot be loaded, so the screen closes.
        finish();
    }

    @Override
    public final void onAuthorizationError(String failedAccount, Exception e) {
        // An authorization error closes the screen in the same way.
        finish();
    }

    @Override
    protected final Dialog createDialog(int id) {
        switch (id) {
            case DELETE_MENU_DIALOG:
                return actionMenu.createDialog();

            default:
                // No dialog is made for any other id.
                return null;
        }
    }

    @Override
    protected final String getPageName() {
        return "yt_your_channel";
    }

    @Override
    public final void onPrefetchChanged() {
        // The data has not changed, but every row is bound again so the renderers read the new
        // prefetch state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumnCount();
    }

    private void updateColumnCount() {
        // The null check covers calls made before onCreate has built the grid. The resource
        // integer can differ between configurations.
        if (gridLayout != null) {
            gridLayout.setNumColumns(resources.getInteger(R.integer.guide_content_num_columns));
        }
    }
}
