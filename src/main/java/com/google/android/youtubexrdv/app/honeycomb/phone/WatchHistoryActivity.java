/*
 * Shows the signed-in user's watch history as a grid, with a contextual menu for removing a video.
 * The base onCreate calls initServices, which fetches the services, and then this onCreate builds
 * the menu, adapter, grid and list controller. Each onResume asks the authorizer to authorize.
 * onAuthorized stores the auth and loads the history request, and any failure closes the screen.
 * removeFromHistory uses the stored userAuth, so it only works after onAuthorized has run.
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
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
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

public class WatchHistoryActivity extends YouTubeActivity implements AuthorizationCallback {

    /**
     * The id must differ from 1009, 1029 and 1003. The base onCreateDialog handles those ids
     * itself and passes only the remaining ids to createDialog.
     */
    private static final int DELETE_MENU_DIALOG = 1026;

    public static Intent createIntent(Context context) {
        // With FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task, the activities
        // above it are closed instead of another copy being stacked on top.
        return new Intent(context, WatchHistoryActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private PlaylistStore videoDatabase;
    private ArtistTapeLoader dataSource;
    private FeedConfig settings;
    private GridAdapter gridLayout;
    private ContextualActionMenu actionMenu;
    private VideoStore thumbnailCache;
    private VideoListController videoListController;
    private Resources resources;
    private UserAuthorizer authorizer;
    /**
     * These fields are package-visible. removeFromHistory reads service and userAuth from them.
     */
    ApiService service;
    AccountSettings errorHelper;
    ItemFactory adapter;
    UserAuth userAuth;

    // Removes the video from the signed-in user's watch history.
    static void removeFromHistory(WatchHistoryActivity activity, Video video) {
        // The removal result goes to a RemoveHistoryCallback tied to this activity and video. The
        // server entry is identified by the video's editUri.
        ActivityCallback callback = ActivityCallback.create(activity,
                new RemoveHistoryCallback(activity, video));
        activity.service.removeFromWatchHistory(video.editUri, activity.userAuth, callback);
    }

    @Override
    protected final void initServices(YouTubeApplication app) {
        super.initServices(app);
        // Resources must be set here because onCreate reads dimensions from it and
        // updateColumnCount reads an integer from it.
        resources = app.getResources();
        authorizer = app.getUserAuthorizer();
        service = app.getApiService();
        thumbnailCache = app.getVideoStore();
        videoDatabase = app.getPlaylistStore();
        errorHelper = app.getAccountSettings();
        settings = app.getFeedConfig();
        // This line depends on service, which is assigned a few lines above.
        dataSource = service.getWatchHistoryLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets up the base layout and calls initServices, so thumbnailCache,
        // videoDatabase, settings and resources are ready before the code below uses them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.watch_history_activity);
        setTitleRes(R.string.channel_watch_history);

        actionMenu = new ContextualActionMenu(this, DELETE_MENU_DIALOG);
        // addItem returns the delete item's index, which is passed to the listener so it can
        // recognise the delete action when it is chosen.
        int deleteItem = actionMenu.addItem(R.string.remove_from_history_button,
                R.drawable.ic_contextual_delete);
        actionMenu.setListener(new RemoveHistoryItemListener(this, deleteItem));
        adapter = AdapterFactory.createSimpleVideoAdapter(this, thumbnailCache, videoDatabase,
                settings, actionMenu, R.layout.default_video_item);
        gridLayout = new GridAdapter(this, adapter);
        gridLayout.setFirstRowTopPadding((int) resources.getDimension(R.dimen.detailed_video_item_first_row_top_padding));
        // The row's top padding is reused for its bottom padding.
        gridLayout.setRowPadding((int) resources.getDimension(R.dimen.row_padding_left),
                (int) resources.getDimension(R.dimen.row_padding_top),
                (int) resources.getDimension(R.dimen.row_padding_right),
                (int) resources.getDimension(R.dimen.row_padding_top));
        // gridLayout is non-null by this point, so the column count is applied now. The same call
        // runs again on every configuration change.
        updateColumnCount();

        // Building the controller does not fetch anything. Loading waits for onAuthorized.
        videoListController = new VideoListController(this,
                (ListPresenter) findViewById(R.id.watch_history), gridLayout, dataSource,
                errorHelper, true, getNavigator(), true, VideoPlacements.WATCH_HISTORY,
                getAnalytics(), Analytics.VideoCategory.WatchHistory);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list controller is stopped only after the base class has stopped the remote control
        // manager.
        videoListController.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Authorization runs on every resume, so the history is fetched again each time the screen
        // comes back.
        authorizer.authorize(this, this);
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        this.userAuth = userAuth;
        videoListController.load(new GDataRequest[]{service.getRequestFactory().watchHistoryRequest(userAuth)});
    }

    @Override
    public final void onNotAuthorized() {
        // The history needs a signed-in user, so the screen closes when nobody is authorized.
        finish();
    }

    @Override
    public final void onAuthorizationError(String failedAccount, Exception e) {
        // An authorization error also closes the screen.
        finish();
    }

    @Override
    protected final Dialog createDialog(int id) {
        switch (id) {
            case DELETE_MENU_DIALOG:
                return actionMenu.createDialog();

            default:
                // Any other id produces no dialog.
                return null;
        }
    }

    @Override
    protected final String getPageName() {
        return "yt_your_channel";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The action menu is told about the new configuration before the grid's column count is
        // updated.
        actionMenu.onConfigurationChanged();
        updateColumnCount();
    }

    private void updateColumnCount() {
        // The column count comes from a resource integer, so it follows the current configuration.
        // The null check covers calls made before onCreate has built the grid.
        if (gridLayout != null) {
            gridLayout.setNumColumns(resources.getInteger(R.integer.guide_content_num_columns));
        }
    }
}
