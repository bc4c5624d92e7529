/*
 * Drives the tablet browse screen, where a sidebar of categories chooses between a paged grid of
 * standard-feed videos and a grid of live events, each narrowed by filter spinners. Categories are
 * requested in onViewCreated, and again on each resume until an answer has arrived; onResponse
 * fills the sidebar and either restores the selection or falls back to a default. refreshVideos is
 * the one place that turns the selected category and the spinner values into a GData request and
 * switches which grid and filters are visible. Filter values and the selected category survive
 * recreation through the saved state bundle, under the keys written in onSaveState and read in
 * onViewCreated.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.VideoItemRenderer;
import com.google.android.youtubexrdv.app.compat.MenuInflaterHelper;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.app.honeycomb.ui.LiveEventAdapter;
import com.google.android.youtubexrdv.app.honeycomb.ui.LiveEventListView;
import com.google.android.youtubexrdv.app.ui.FilterSpinner;
import com.google.android.youtubexrdv.app.ui.PagedVideosAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory.LiveFeed;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory.StandardFeed;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory.TimeFilter;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.PlaylistStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.converter.http.CategoriesConverter;
import com.google.android.youtubexrdv.core.model.Category;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.ui.PagedGridView;
import com.google.android.youtubexrdv.core.utils.Util;

import java.util.List;
import java.util.Locale;

public final class BrowseController extends TabletBaseController
        implements AdapterView.OnItemClickListener, AsyncCallback {

    /**
     * Read once from the app config; when false, no Live entry is added to the sidebar.
     */
    private final boolean liveEnabled;
    private final ApiService apiService;
    private final VideoStore videoStore;
    private final PlaylistStore playlistStore;
    private final AccountSettings accountSettings;
    /**
     * Normalized from the default locale when the controller is built, then reused for every
     * categories request and for the built-in categories.
     */
    private final String countryCode;
    private final String searchLocale;

    private FilterSpinner standardFeedFilter;
    private FilterSpinner timeFilter;
    /**
     * matchesLiveFeed reads this spinner's current value on each call, so changing it changes
     * which live events match.
     */
    FilterSpinner liveFeedFilter;

    private LiveEventAdapter liveEventsAdapter;
    private LiveEventListView liveEventsGrid;
    private View rootView;

    private ListView listView;
    private ArrayAdapter categoryAdapter;
    /**
     * Stays false until a categories answer arrives, so a failed request is made again on the next
     * resume.
     */
    private boolean categoriesLoaded = false;

    /**
     * Null until categories load or a saved one is restored; refreshVideos treats null as a
     * standard feed with no category term.
     */
    private Category selectedCategory;
    private PagedVideosAdapter videosGrid;

    public BrowseController(YouTubeApplication application, Activity activity,
            Navigator navigator, Bundle savedState) {
        // The base receives no saved state here; this controller restores its own values in
        // onViewCreated.
        super(application, activity, navigator, null, "yt_browse");

        this.apiService = application.getApiService();
        this.videoStore = application.getVideoStore();
        this.playlistStore = application.getPlaylistStore();
        this.accountSettings = application.getAccountSettings();
        this.countryCode = Util.normalizeCountryCode(Locale.getDefault().getCountry());
        this.searchLocale = application.getSearchLocale();
        this.liveEnabled = application.getConfig().isLiveEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browse_controller;
    }

    @Override
    protected void onViewCreated(View contentView, Bundle savedState) {
        super.onViewCreated(contentView, savedState);

        this.rootView = contentView;
        this.listView = (ListView) contentView.findViewById(R.id.categories);

        // ArrayAdapter shows each category through its toString in the sidebar item's text view;
        // rows are filled in onResponse.
        categoryAdapter = new ArrayAdapter(application,
                R.layout.sidebar_item, R.id.text);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(this);

        // Each spinner gets its own listener object that holds this controller.
        ScreenModeListener timeFilterListener = new ScreenModeListener(this);
        ScopeChangeListener standardFeedFilterListener =
                new ScopeChangeListener(this);
        ViewModeListener liveFeedFilterListener = new ViewModeListener(this);

        // Defaults for a fresh screen are top rated, this week and live now; saved values replace
        // them.
        StandardFeed standardFeed = StandardFeed.TOP_RATED;
        TimeFilter timeRange = TimeFilter.THIS_WEEK;
        LiveFeed liveFeed = LiveFeed.LIVE_NOW;
        if (savedState != null) {
            standardFeed = (StandardFeed) savedState
                    .getSerializable("selected_feed_filter");
            timeRange = (TimeFilter) savedState
                    .getSerializable("selected_time_filter");
            liveFeed = (LiveFeed) savedState
                    .getSerializable("selected_live_filter");
            // A restored category is kept only if onResponse finds an equal entry in the newly
            // loaded list.
            selectedCategory = (Category) savedState
                    .getSerializable("selected_category");
        }

        Spinner spinner = (Spinner) contentView.findViewById(R.id.time_filter);
        timeFilter = FilterSpinner.create(activity, timeFilterListener,
                timeRange, spinner, R.layout.filter_item);

        spinner = (Spinner) contentView.findViewById(R.id.standard_feed_filter);
        standardFeedFilter = FilterSpinner.create(activity, standardFeedFilterListener,
                standardFeed, spinner);

        spinner = (Spinner) contentView.findViewById(R.id.live_feed_filter);
        liveFeedFilter = FilterSpinner.create(activity, liveFeedFilterListener,
                liveFeed, spinner);

        PagedGridView videosView =
                (PagedGridView) contentView.findViewById(R.id.videos);
        // Both grids use the upload column count for the current activity.
        videosView.setNumColumns(GridLayout.getUploadColumns(activity));
        this.videosGrid = new PagedVideosAdapter(activity,
                navigator, videosView, VideoItemRenderer.create(activity),
                apiService.getStandardFeedLoader(), videoStore, playlistStore, application.getAnalytics(),
                Analytics.VideoCategory.Browse, VideoPlacements.BROWSE, accountSettings);

        this.liveEventsAdapter = LiveEventAdapter.create(activity);

        PagedGridView liveEventsView =
                (PagedGridView) contentView.findViewById(R.id.live_events);
        liveEventsView.setNumColumns(GridLayout.getUploadColumns(activity));
        // The live grid is a LiveEventFilter built around this controller and fed by
        // liveEventsAdapter.
        this.liveEventsGrid = new LiveEventFilter(this,
                activity, navigator, liveEventsView, liveEventsAdapter,
                apiService, accountSettings, videoStore, application.getAnalytics(),
                Analytics.VideoCategory.Browse,
                VideoPlacements.BROWSE);

        // The first categories request starts as soon as the views exist; onResume asks again only
        // if no answer has arrived.
        loadCategories();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // These keys must match the ones read in onViewCreated.
        outState.putSerializable("selected_feed_filter", standardFeedFilter.getSelectedValue());
        outState.putSerializable("selected_time_filter", timeFilter.getSelectedValue());
        outState.putSerializable("selected_category", selectedCategory);
        outState.putSerializable("selected_live_filter", liveFeedFilter.getSelectedValue());
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!categoriesLoaded) {
            loadCategories();
        }
        // Videos load on every resume, even before categories arrive, using whatever category is
        // selected at that moment.
        refreshVideos();
    }

    @Override
    protected void onPause() {
        // Paging and live auto refresh stop before the base pause; on resume, refreshVideos
        // reloads the grid and restarts auto refresh in live mode.
        videosGrid.pause();
        liveEventsAdapter.stopAutoRefresh();
        super.onPause();
    }

    @Override
    protected void configureActionBar(OptionsMenuWrapper menu,
            MenuInflaterHelper inflater) {
        super.configureActionBar(menu, inflater);

        menu.hideItem(R.id.menu_upload);
    }

    private void loadCategories() {
        // The language is taken from the default locale at each request, while the country was
        // fixed at construction; the answer arrives at onResponse or onError.
        String language = Util.normalizeLanguageCode(Locale.getDefault().getLanguage());
        apiService.requestCategories(language, countryCode,
                ActivityCallback.wrap(activity, this));
    }

    @Override
    public void onResponse(Object request, Object result) {
        List categories = (List) result;
        // Change notification is held back while the list is rebuilt, then sent once by
        // notifyDataSetChanged below.
        categoryAdapter.setNotifyOnChange(false);
        // A resume before the first answer asks again, so an answer replaces what an earlier one added.
        categoryAdapter.clear();
        // Built-in entries come first: All at position 0, then Live when it is enabled, then the
        // converted server categories.
        categoryAdapter.add(
                Category.createAllCategory(activity.getResources(), countryCode));
        if (liveEnabled) {
            categoryAdapter.add(
                    Category.createLiveCategory(activity.getResources(), countryCode));
        }
        for (Category category : (List<Category>) CategoriesConverter.convert(categories, countryCode)) {
            categoryAdapter.add(category);
        }
        categoryAdapter.notifyDataSetChanged();

        // getPosition looks for an equal category, and -1 means it is no longer listed. Example: a
        // saved category missing from the new list gives -1, selectedCategory becomes null, and
        // row 0 (All) is checked below.
        if (selectedCategory != null) {
            int position = categoryAdapter.getPosition(selectedCategory);
            if (position != -1) {
                listView.setItemChecked(position, true);
            } else {
                selectedCategory = null;
            }
        }
        if (selectedCategory == null) {
            selectedCategory = (Category) categoryAdapter.getItem(0);
            listView.setItemChecked(0, true);
        }
        // No refresh starts here; the grid keeps showing whatever the last refreshVideos
        // requested.
        categoriesLoaded = true;
    }

    @Override
    public void onError(Object request, Exception error) {
        // The error is only logged; categoriesLoaded stays false, so onResume requests categories
        // again.
        L.error("Categories request failed", error);
    }

    void refreshVideos() {
        GDataRequestFactory requestFactory = apiService.getRequestFactory();
        // Live mode needs a selected live category; a null selection falls through to the standard
        // feed.
        if (selectedCategory != null && selectedCategory.isLive()) {
            setLiveMode(true);
            // A single request for the live feed chosen in the live spinner; auto refresh then
            // runs until onPause or the standard branch stops it.
            liveEventsGrid.load(new GDataRequest[] {
                    requestFactory.liveFeedRequest((LiveFeed) liveFeedFilter.getSelectedValue())});
            liveEventsAdapter.startAutoRefresh();
        } else {
            setLiveMode(false);
            liveEventsAdapter.stopAutoRefresh();
            String term =
                    selectedCategory != null ? selectedCategory.term : null;
            // Example: the defaults with no category give a top-rated, this-week request with a
            // null term and the app's search locale.
            GDataRequest request = requestFactory.standardFeedRequest(
                    (StandardFeed) standardFeedFilter.getSelectedValue(),
                    term, searchLocale, (TimeFilter) timeFilter.getSelectedValue());
            videosGrid.load(new GDataRequest[] {request});
        }
    }

    // Whether a live event belongs to the live feed currently selected in the filter.
    static boolean matchesLiveFeed(BrowseController controller, LiveEvent event) {
        // Recently broadcasted requires a completed event whose video has a nonzero duration; any
        // value outside the three listed cases matches every event.
        switch ((LiveFeed) controller.liveFeedFilter.getSelectedValue()) {
            case LIVE_NOW:
                return event.isLiveNow();
            case UPCOMING:
                return event.isUpcoming();
            case RECENTLY_BROADCASTED:
                return event.status == LiveEvent.Status.COMPLETED && event.video.duration != 0;
            default:
                return true;
        }
    }

    private void setLiveMode(boolean liveMode) {
        // Live mode hides the video grid with GONE but the time and standard filters with
        // INVISIBLE, so those spinners keep their layout space; standard mode removes the live
        // grid and the live filter entirely.
        if (liveMode) {
            rootView.findViewById(R.id.live_events).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_feed_filter).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.videos).setVisibility(View.GONE);
            rootView.findViewById(R.id.time_filter).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.standard_feed_filter).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.live_events).setVisibility(View.GONE);
            rootView.findViewById(R.id.live_feed_filter).setVisibility(View.GONE);
            rootView.findViewById(R.id.videos).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.time_filter).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.standard_feed_filter).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        Category category = (Category) categoryAdapter.getItem(position);
        // Compared by reference: tapping the row that is already selected does nothing, so no
        // reload happens.
        if (selectedCategory != category) {
            selectedCategory = category;
            // The row is checked at the category's position in the adapter, which is found by
            // equality.
            listView.setItemChecked(categoryAdapter.getPosition(category), true);
            refreshVideos();
        }
    }

}
