package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.ui.PagedListView;

/**
 * A river layer whose two lists a subclass fills: the first shows uploads, the second the
 * activity. The first list is made when the layer is created, the second when it is first chosen.
 */
public abstract class ListLayer extends RiverLayer {
    public ListLayer(YouTubeActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showUploads();
    }

    protected abstract ItemFactory createFirstListAdapter(PagedListView listView);

    protected abstract ItemFactory createSecondListAdapter(PagedListView listView);

    protected void onFirstListCreated() {
    }

    protected void onSecondListCreated() {
    }

    @Override
    protected final ItemFactory createUploadsAdapter(PagedListView listView) {
        ItemFactory adapter = createFirstListAdapter(listView);
        onFirstListCreated();
        return adapter;
    }

    @Override
    protected final ItemFactory createEventsAdapter(PagedListView listView) {
        ItemFactory adapter = createSecondListAdapter(listView);
        onSecondListCreated();
        return adapter;
    }
}
