package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.ActivityAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.model.Event;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * A channel's activity feed. A tapped event plays its video, found in videoSection, or opens the
 * channel it names.
 */
public final class ActivityListPresenter extends PagedListController
        implements AdapterView.OnItemClickListener {
    private final Navigator navigator;
    private final Analytics analytics;
    private final Analytics.VideoCategory videoCategory;
    private final VideoSection videoSection;
    private final boolean authenticate;

    public ActivityListPresenter(Activity activity, Navigator navigator, PagedListView listView,
            ActivityAdapter adapter, ApiService apiService, AccountSettings accountSettings,
            Analytics analytics, Analytics.VideoCategory videoCategory, VideoSection videoSection,
            boolean authenticate) {
        super(activity, listView, adapter, apiService.getRequester(), accountSettings);
        this.navigator = Preconditions.checkNotNull(navigator, "navigator cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.videoCategory = videoCategory;
        this.videoSection = videoSection;
        this.authenticate = authenticate;
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Event event = (Event) parent.getItemAtPosition(position);
        if (event == null) {
            return;
        }
        if (event.targetIsVideo()) {
            analytics.trackVideoClick(videoCategory, position);
            navigator.watchVideo(event.targetVideo.id, authenticate, videoSection);
        } else {
            navigator.showChannel(event.target);
        }
    }
}
