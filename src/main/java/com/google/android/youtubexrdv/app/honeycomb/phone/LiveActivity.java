/*
 * Shows live events in two tabs built by TabbedActivity. createPage turns index 0 into the
 * live-now page and any other index into the completed page. Each page is a LiveEventsPage with
 * its own view id, filter and live feed request. Each page asks for its data as soon as it is
 * built.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory.LiveFeed;
import com.google.android.youtubexrdv.core.client.ApiService;

/**
 * Live events in two tabs: those live now, and those completed that can be watched again.
 */
public class LiveActivity extends TabbedActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, LiveActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.live_category);
        // The tab pages come from the live_activity layout through TabbedActivity, which calls
        // createPage for each index.
        createPages(R.layout.live_activity);
    }

    @Override
    protected final TabPage createPage(int index) {
        YouTubeApplication application = (YouTubeApplication) getApplication();
        ApiService apiService = application.getApiService();
        // Only index 0 is live now. Index 1, or any other index, gets the completed-events view,
        // the completed filter and the recently broadcast feed.
        boolean liveNow = index == 0;
        LiveEventsPage page = new LiveEventsPage(this,
                liveNow ? R.id.live_now_events : R.id.completed_events, apiService,
                application.getVideoStore(), getNavigator(), VideoPlacements.BROWSE,
                liveNow ? new LiveNowFilter(this) : new CompletedEventFilter(this),
                application.getAccountSettings());
        // The feed request is sent right after the page is built, so each tab starts loading when
        // it is created.
        page.requestData(apiService.getRequestFactory().liveFeedRequest(
                liveNow ? LiveFeed.LIVE_NOW : LiveFeed.RECENTLY_BROADCASTED));
        return page;
    }

    @Override
    protected final String getPageName() {
        // This screen is tracked as "yt_live".
        return "yt_live";
    }
}
