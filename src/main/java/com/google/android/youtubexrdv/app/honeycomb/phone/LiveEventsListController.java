/*
 * Paged list controller for the live events page that keeps only the items accepted by the
 * ItemFilter given at construction. The same page class can therefore show different event sets,
 * such as events that are live now or completed events.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;
import com.google.android.youtubexrdv.core.utils.ItemFilter;

final class LiveEventsListController extends PagedListController {
    final LiveEventsPage owner;
    final ItemFilter filter;

    LiveEventsListController(LiveEventsPage owner, Activity activity, ListPresenter presenter, ItemFactory itemFactory, ArtistTapeLoader loader, AccountSettings accountSettings, ItemFilter filter) {
        super(activity, presenter, itemFactory, loader, accountSettings);
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public final boolean accept(Object item) {
        // Each item is cast to LiveEvent, so an item of any other type throws ClassCastException
        // instead of being filtered out.
        return this.filter.matches((LiveEvent) item);
    }
}
