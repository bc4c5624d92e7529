/*
 * Lists the channels of one category. The intent's data URI is both the source of the title,
 * through its "category" query parameter, and the request that a PagedListController loads into
 * the items view of list_activity. The adapter comes from AdapterFactory with the application's
 * services, and a NoOpChannelListener is set on it.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.adapter.ChannelStoreAdapter;
import com.google.android.youtubexrdv.app.ui.ChannelStoreOutline;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.ui.PagedListController;

/**
 * The channels of one channel-store category, from the category's channels URI (its "category"
 * parameter is the title). Each row has its avatar, name and subscribe button; a tap opens the
 * channel.
 */
public class ChannelStoreCategoryActivity extends YouTubeActivity {
    public static Intent createIntent(Context context, Uri categoryUri,
            ChannelStoreOutline.Category category) {
        // Only the URI goes into the intent; the category argument is dropped, so the title must
        // travel as the URI's "category" parameter.
        return new Intent(context, ChannelStoreCategoryActivity.class).setData(categoryUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri categoryUri = getIntent().getData();
        // Has to come before findViewById(R.id.items) below, which looks in this layout.
        setContentView(R.layout.list_activity);
        // For example, a URI ending in "?category=Music" gives the title "Music".
        setTitle(categoryUri.getQueryParameter("category"));
        YouTubeApplication application = (YouTubeApplication) getApplication();
        ChannelStoreAdapter adapter = AdapterFactory.createChannelStoreAdapter(this,
                getAnalytics(), application.getApiService(), application.getUserAuthorizer(),
                application, getNavigator(), application.getAccountSettings(),
                application.getVideoStore(), null, this);
        adapter.setListener(new NoOpChannelListener(this));
        // The controller is not kept in a field: it is built and told to load the category request
        // at once, through the API service's requester.
        new PagedListController(this, (ListPresenter) findViewById(R.id.items), adapter,
                application.getApiService().getRequester(), application.getAccountSettings())
                .load(GDataRequest.forUri(categoryUri));
    }

    @Override
    protected final String getPageName() {
        return "yt_channel_store";
    }
}
