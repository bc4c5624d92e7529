/*
 * Loads subscription pages for the guide and drives the owning GuideController from the load
 * callbacks. Only subscriptions with a channel URI are kept. A loaded page adds the account items
 * and opens the feed if nothing is selected yet. An empty result falls back to the trending item,
 * and a finished load rebuilds the guide list. Every response also reports the loaded count to
 * analytics and the application. State is shared with the owner through its accountItemsAdded and
 * selectedGuideItem fields.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;

import java.util.List;

final class GuideSubscriptionsLoader extends PagedListController {
    final GuideController owner;

    GuideSubscriptionsLoader(GuideController guidecontroller, Activity activity, ListPresenter presenter,
            ItemFactory itemFactory, ArtistTapeLoader loader, AccountSettings settings) {
        super(activity, presenter, itemFactory, loader, settings);
        owner = guidecontroller;
    }

    /**
     * The guide lists channels, so a subscription to a playlist or a search is left out.
     */
    @Override
    public final boolean acceptItem(Object item) {
        // A subscription whose channelUri is null is dropped before it reaches the list.
        return ((Subscription) item).channelUri != null;
    }

    @Override
    protected final void onItemsLoaded(GDataRequest gdatarequest, List list) {
        owner.addAccountItems();
        owner.accountItemsAdded = true;
        // The feed is opened only when no guide item is selected, so an item the user has already
        // picked stays selected when more pages arrive.
        if (owner.selectedGuideItem == null) {
            owner.loadGuideItem("THE_FEED", false);
        }
    }

    @Override
    protected final void onEmptyResult() {
        // The flag is cleared because no subscription items were added. Account and guide items
        // are then built without them, and trending is opened in place of the feed.
        owner.accountItemsAdded = false;
        owner.addAccountItems();
        owner.addGuideItems();
        owner.loadGuideItem("TRENDING_GUIDE_ITEM", false);
    }

    /**
     * A later page moves the bottom items down, so a list already built is built again.
     */
    @Override
    protected final void onLoadFinished() {
        // The refresh runs before addGuideItems, so the guide items are built after the refresh.
        owner.refreshGuideItems();
        owner.addGuideItems();
    }

    @Override
    public final void onResponse(GDataRequest gdatarequest, Page page) {
        // The count is read only after the superclass has handled this page. Analytics and
        // setSubscriptionCount therefore get the same number.
        super.onResponse(gdatarequest, page);
        int count = getLoadedItemCount();
        owner.analytics.trackEvent("GuideSubscriptionsInit", "-", count);
        owner.application.setSubscriptionCount(count);
    }
}
