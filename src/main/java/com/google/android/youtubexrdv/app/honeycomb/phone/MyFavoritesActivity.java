package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

/**
 * The signed-in user's favorite videos. A row's menu removes it from the favorites; a tap opens
 * the video with its favorites entry, so that the watch screen can remove it too.
 */
public class MyFavoritesActivity extends MyListActivity {
    private static final int ROW_MENU_DIALOG = 1019;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyFavoritesActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private ContextualActionMenu actionMenu;
    private VideoListController favoritesController;
    private UserAuth userAuth;
    ItemFactory favoritesAdapter;

    /** Removes the video from the favorites with the account of the last authorization. */
    static void access$2600(MyFavoritesActivity activity, Video video) {
        activity.gdataClient.removeFavorite(video.editUri, activity.userAuth,
                ActivityCallback.create(activity, new FavoriteRemoveCallback(activity, video)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        setTitleRes(R.string.my_favorites);
        YouTubeApplication application = (YouTubeApplication) getApplication();
        actionMenu = new ContextualActionMenu(this, ROW_MENU_DIALOG);
        int removeItem = actionMenu.addItem(R.string.remove_from_favorites,
                R.drawable.ic_contextual_delete);
        actionMenu.setListener(new FavoriteActionListener(this, removeItem));
        favoritesAdapter = AdapterFactory.createSimpleVideoAdapter(this,
                application.getVideoStore(), application.getPlaylistStore(),
                application.getFeedConfig(), actionMenu, R.layout.default_video_item);
        GridAdapter grid = new GridAdapter(this, favoritesAdapter);
        grid.setNumColumns(getResources().getInteger(R.integer.guide_content_num_columns));
        favoritesController = new VideoListController(this,
                (ListPresenter) findViewById(R.id.items), grid, gdataClient.getRequester(),
                errorHelper, true, getNavigator(), true, VideoPlacements.FAVORITES,
                getAnalytics(), Analytics.VideoCategory.Favorites) {
            @Override
            protected void onVideoClicked(View view, Video video, int position) {
                getNavigator().watchVideo(video.id, video.editUri, VideoPlacements.FAVORITES);
            }
        };
    }

    @Override
    public final void onAuthorized(UserAuth userAuth) {
        this.userAuth = userAuth;
        favoritesController.load(gdataClient.getRequestFactory().makeFavoritesRequest(userAuth));
    }

    @Override
    protected final Dialog createDialog(int id) {
        return id == ROW_MENU_DIALOG ? actionMenu.createDialog() : null;
    }
}
