/*
 * Tab page that lists live events in a grid. A ListAdapter renders each event, and a GridAdapter
 * arranges the events into columns, with padding taken from resources. A LiveEventsListController
 * loads pages of events through the API requester and drops those the filter rejects. Callers
 * start loads through requestData, and clicking an event opens its video with the page's referrer
 * section.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.res.Resources;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.ListAdapter;
import com.google.android.youtubexrdv.app.adapter.LiveEventRendererFactory;
import com.google.android.youtubexrdv.app.ui.GridAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.ui.PagedListView;
import com.google.android.youtubexrdv.core.utils.ItemFilter;
import com.google.android.youtubexrdv.core.utils.Preconditions;

public final class LiveEventsPage extends TabPage implements AdapterView.OnItemClickListener {
    private final ListAdapter adapter;
    private final GridAdapter grid;
    private final PagedListController list;
    private final Navigator navigation;
    private final VideoSection referrer;
    private final Resources resources;

    public LiveEventsPage(TabbedActivity activity, int listViewId, ApiService gDataClient, VideoStore videoStore, Navigator navigation, VideoSection referrer, ItemFilter liveEventFilter,
            AccountSettings accountSettings) {
        super(activity);
        // Construction fails here if navigation or referrer is null, since onItemClick uses both
        // without checks.
        this.navigation = Preconditions.checkNotNull(navigation, "navigation can't be null");
        this.referrer = Preconditions.checkNotNull(referrer, "referrer can't be null");
        this.resources = activity.getResources();
        PagedListView listView = (PagedListView) activity.findViewById(listViewId);
        this.adapter = new ListAdapter(activity, R.layout.live_event_item, new LiveEventRendererFactory(activity, gDataClient, videoStore));
        this.grid = new GridAdapter(activity, this.adapter);
        this.grid.setFirstRowTopPadding(this.resources.getDimensionPixelSize(R.dimen.detailed_video_item_first_row_top_padding));
        this.grid.setRowPadding(this.resources.getDimensionPixelSize(R.dimen.row_padding_left), this.resources.getDimensionPixelSize(R.dimen.row_padding_top),
                this.resources.getDimensionPixelSize(R.dimen.row_padding_right), this.resources.getDimensionPixelSize(R.dimen.row_padding_top));
        // Set before the controller is built, and read again from resources in onShow, so the
        // current value of guide_content_num_columns applies each time the page is shown.
        updateColumns();
        this.list = new LiveEventsListController(this, activity, listView, this.grid, gDataClient.getRequester(), accountSettings, liveEventFilter);
        this.grid.setOnItemClickListener(this);
    }

    public final void requestData(GDataRequest request) {
        // Each call starts a load for just this one request.
        this.list.load(new GDataRequest[]{request});
    }

    @Override
    protected final String getTitle() {
        return "yt_live";
    }

    @Override
    protected final void onShow() {
        updateColumns();
    }

    private void updateColumns() {
        this.grid.setColumnCount(this.resources.getInteger(R.integer.guide_content_num_columns));
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Adapter adapter;
        // Uses the adapter of the clicked view's parent when there is one, and otherwise the
        // page's own ListAdapter; for example, a null parent reads from that ListAdapter.
        if (parent != null) {
            adapter = parent.getAdapter();
        } else {
            adapter = this.adapter;
        }
        // Positions past the end and null events are ignored.
        if (position < adapter.getCount()) {
            LiveEvent liveEvent = (LiveEvent) adapter.getItem(position);
            if (liveEvent != null) {
                this.navigation.openVideo(liveEvent.video.id, false, this.referrer);
            }
        }
    }
}
