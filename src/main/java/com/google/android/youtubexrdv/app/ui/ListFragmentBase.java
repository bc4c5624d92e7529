package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Event;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;

import java.util.List;

/**
 * A paged list of activity events. Subclasses choose which events show and what a tap on one
 * does; a tap goes to onItemClick, whose default hands it to onEventClicked.
 */
public abstract class ListFragmentBase extends PagedListController
        implements AdapterView.OnItemClickListener {
    protected final Context context;
    private final ItemFactory itemFactory;

    public ListFragmentBase(Activity activity, ListPresenter listPresenter, ItemFactory itemFactory,
            ApiService apiService, AccountSettings accountSettings, boolean authenticated) {
        super(activity, listPresenter, itemFactory, apiService.getRequester(),
                accountSettings);
        this.context = activity;
        this.itemFactory = itemFactory;
        listPresenter.setOnItemClickListener(this);
        // A grid adapter lays several items on one list row, so it reports the taps itself.
        if (itemFactory instanceof GridAdapter) {
            ((GridAdapter) itemFactory).setOnItemClickListener(this);
        }
    }

    public void init() {
        start();
    }

    @Override
    public void load(GDataRequest... requests) {
        onLoadStarted();
        super.load(requests);
    }

    @Override
    public boolean acceptItem(Object item) {
        return item instanceof Event && matchesFilter((Event) item);
    }

    public boolean matchesFilter(Event event) {
        return true;
    }

    @Override
    protected void onPageLoaded(GDataRequest request, List items) {
        super.onPageLoaded(request, items);
        onResultLoaded(request, items);
    }

    protected void onResultLoaded(GDataRequest request, List events) {
    }

    protected void onLoadStarted() {
    }

    /**
     * parent is null when a GridAdapter reports the tap; position is then the item's own.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent != null ? parent.getItemAtPosition(position)
                : itemFactory.getItem(position);
        if (item instanceof Event) {
            onItemClick((Event) item, position);
        }
    }

    public void onItemClick(Event event, int position) {
        onEventClicked(event, position);
    }

    public void onEventClicked(Event event, int position) {
    }
}
