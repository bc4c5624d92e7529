package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.app.adapter.SubscriptionAdapter;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.ui.PagedGridView;
import com.google.android.youtubexrdv.core.ui.PagedListController;

/**
 * The grid of the user's subscriptions.
 */
public final class SubscriptionsGridController extends PagedListController {
    public SubscriptionsGridController(Activity activity, PagedGridView grid,
            SubscriptionAdapter adapter, ApiService apiService, AccountSettings accountSettings,
            VideoStore videoStore) {
        super(activity, grid, adapter, apiService.getRequester(), accountSettings);
    }
}
