/*
 * Shows search results for a query in a paged grid, narrowed by a time filter spinner placed in a
 * custom action bar view. The query comes from the extras and is recorded as a recent suggestion
 * when the view is created. loadResults builds a search request from the query and the spinner's
 * current value; it runs on every resume and, through TimeFilterListener, on every filter change.
 * The filter value is kept across recreation in the saved state.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.VideoItemRenderer;
import com.google.android.youtubexrdv.app.compat.SupportActionBar;
import com.google.android.youtubexrdv.app.ui.FilterSpinner;
import com.google.android.youtubexrdv.app.ui.PagedVideosAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory.TimeFilter;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.ui.PagedGridView;
import com.google.android.youtubexrdv.core.utils.Preconditions;

public final class ResultsController extends TabletBaseController {

    private final ArtistTapeLoader tapeLoader;
    private final VideoStore videoStore;
    private final PlaylistStore playlistStore;
    /**
     * Taken from the API service once; loadResults uses it for every search request.
     */
    private final GDataRequestFactory requestFactory;
    private final AccountSettings accountSettings;

    private FilterSpinner timeFilter;

    private String query;
    private PagedVideosAdapter videosAdapter;
    private ViewGroup actionBarView;

    public ResultsController(YouTubeApplication application, Activity activity,
            Navigator navigator, Bundle savedState) {
        super(application, activity, navigator, savedState, "yt_results");

        this.tapeLoader = application.getApiService().getSearchLoader();
        this.videoStore = application.getVideoStore();
        this.playlistStore = application.getPlaylistStore();
        this.requestFactory = application.getApiService().getRequestFactory();
        this.accountSettings = application.getAccountSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.results_controller;
    }

    @Override
    protected void onViewCreated(View contentView, Bundle savedState) {
        super.onViewCreated(contentView, savedState);

        // A missing query is rejected here by checkNotNull, before anything loads.
        query = Preconditions.checkNotNull(getExtras().getString("query"));

        // Recorded each time the view is created, including after recreation.
        application.getRecentSuggestions().saveRecentQuery(query, null);

        PagedGridView videosView =
                (PagedGridView) contentView.findViewById(R.id.videos);
        // Results use the card column count.
        videosView.setNumColumns(GridLayout.getCardColumns(activity));
        videosAdapter =
                new PagedVideosAdapter(
                        activity, application.getUserAuthorizer(), application.getAccounts(), navigator,
                        videosView, VideoItemRenderer.create(activity), tapeLoader, videoStore, playlistStore,
                        application.getAnalytics(), Analytics.VideoCategory.SearchResults,
                        VideoPlacements.SEARCH_RESULTS,
                        accountSettings);

        activity.setTitle(R.string.title_search_results);

        TimeFilterListener timeFilterListener = new TimeFilterListener(this);

        // The time range comes from saved state first, then from a time filter in the extras, then
        // defaults to all time. Example: a fresh launch with THIS_WEEK in the extras starts on
        // this week; after recreation the saved value wins even if the extras differ.
        TimeFilter timeRange = TimeFilter.ALL_TIME;
        if (savedState != null) {
            timeRange = (TimeFilter) savedState
                    .getSerializable("selected_time_filter");
        } else {
            TimeFilter extraTimeFilter = (TimeFilter) getExtras()
                    .getSerializable("selected_time_filter");
            if (extraTimeFilter != null) {
                timeRange = extraTimeFilter;
            }
        }

        // Inflated without a parent, so the root's layout params are not applied; the custom view
        // gets explicit params below.
        actionBarView = (ViewGroup) activity.getLayoutInflater()
                .inflate(R.layout.results_actionbar, null);
        Spinner spinner = (Spinner) actionBarView.findViewById(R.id.time_filter);
        timeFilter = FilterSpinner.create(activity,
                timeFilterListener,
                timeRange, spinner, R.layout.filter_item);

        SupportActionBar.LayoutParams lp =
                new SupportActionBar.LayoutParams(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The custom view sits at the left of the action bar, centered vertically.
        SupportActionBar.from(activity)
                .setCustomView(actionBarView, lp);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Stored under the key that onViewCreated reads back.
        outState.putSerializable("selected_time_filter", timeFilter.getSelectedValue());
    }

    @Override
    protected void onResume() {
        super.onResume();

        timeFilter.getSelectedValue();
        // Results reload on every resume with the spinner's current value.
        loadResults();
        actionBarHelper.setQuery(query, false);
    }

    @Override
    protected void onPause() {
        // The grid is paused before the base pause.
        videosAdapter.pause();
        super.onPause();
    }

    /**
     * Package-visible so that TimeFilterListener can run the search again.
     */
    void loadResults() {
        videosAdapter.load(new GDataRequest[] {
                requestFactory.searchRequest(query, (TimeFilter) timeFilter.getSelectedValue())});
    }

}
