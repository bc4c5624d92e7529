package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.ui.ContextualActionMenu;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Search results for the "query" extra. A row's menu adds its video to the user's watch later
 * list, signing in first.
 */
public class ResultsActivity extends YouTubeActivity {
    private static final int ROW_MENU_DIALOG = 1016;

    public static Intent createIntent(Context context, String query) {
        return new Intent(context, ResultsActivity.class).putExtra("query", query);
    }

    ApiService gdataClient;
    AccountSettings errorHelper;
    private ContextualActionMenu actionMenu;

    @Override
    protected final void initServices(YouTubeApplication application) {
        super.initServices(application);
        gdataClient = application.getApiService();
        errorHelper = application.getAccountSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String query = Preconditions.checkNotNull(getIntent().getStringExtra("query"));
        setContentView(R.layout.list_activity);
        setTitle(query);
        YouTubeApplication application = (YouTubeApplication) getApplication();
        actionMenu = new ContextualActionMenu(this, ROW_MENU_DIALOG);
        actionMenu.addItem(R.string.add_to_watch_later, R.drawable.ic_menu_add_holo_dark);
        actionMenu.setListener(new ResultsItemActionListener(this));
        GridAdapter grid = new GridAdapter(this, AdapterFactory.createSimpleVideoAdapter(this,
                application.getVideoStore(), application.getPlaylistStore(),
                application.getFeedConfig(), actionMenu, R.layout.default_video_item));
        grid.setNumColumns(getResources().getInteger(R.integer.guide_content_num_columns));
        new VideoListController(this, (ListPresenter) findViewById(R.id.items), grid,
                gdataClient.getRequester(), errorHelper, false, getNavigator(), false,
                VideoPlacements.SEARCH_RESULTS, getAnalytics(), Analytics.VideoCategory.SearchResults)
                .load(gdataClient.getRequestFactory().searchRequest(query,
                        GDataRequestFactory.TimeFilter.ALL_TIME));
    }

    @Override
    protected final Dialog createDialog(int id) {
        return id == ROW_MENU_DIALOG ? actionMenu.createDialog() : null;
    }

    @Override
    protected final String getPageName() {
        return "yt_results";
    }
}
