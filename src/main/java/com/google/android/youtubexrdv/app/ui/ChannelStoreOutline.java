/*
 * Builds the channel store screen as a composite outline. reload shows a status row and requests
 * the categories for the device language and region. When they arrive, each category gets a hidden
 * section heading, a channel adapter and its own channels request, and a section becomes visible
 * once its page of channels is non-empty. A subscription change reported by any row is applied to
 * every adapter, so the same channel updates in every category, and is then passed to the outer
 * listener. Changes made elsewhere arrive through the ChannelStoreListener methods and update the
 * adapters only. A retry on the status row reloads everything.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.adapter.AdapterFactory;
import com.google.android.youtubexrdv.app.adapter.ChannelStoreAdapter;
import com.google.android.youtubexrdv.app.adapter.SectionOutline;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.converter.http.CategoriesConverter;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.outline.AdapterOutline;
import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.outline.OutlineTag;
import com.google.android.youtubexrdv.core.utils.Preconditions;
import com.google.android.youtubexrdv.core.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The channel store: a section for each of the region's categories, holding the category's
 * channels, each row with its avatar, name and subscribe button. Subscription changes made in the
 * rows go to the listener; those made elsewhere come in through the ChannelStoreListener methods.
 */
public final class ChannelStoreOutline extends CompositeOutline
        implements ChannelStoreListener, Outline {
    /**
     * The one tag given to every category section heading.
     */
    private static final OutlineTag HEADING = new OutlineTag("Heading");

    /**
     * A category of the store, as its screen shows it.
     */
    public static final class Category implements Serializable {
        /**
         * The class declares no fields; the fixed id only saves Java serialization from computing
         * one.
         */
        private static final long serialVersionUID = 1L;
    }

    private final Activity activity;
    private final Analytics analytics;
    private final ApiService apiService;
    private final UserAuthorizer userAuthorizer;
    private final YouTubeApplication application;
    private final Navigator navigator;
    private final AccountSettings accountSettings;
    private final VideoStore videoStore;
    private final ChannelStoreListener listener;
    private final ButtonStatusOutline status;
    /**
     * One adapter per category, in the order the categories were converted. reload empties the
     * list, the categories callback fills it, and setSubscribed walks it.
     */
    private final List<ChannelStoreAdapter> adapters = new ArrayList<ChannelStoreAdapter>();
    /**
     * Told of the changes made in the rows: the same channel's rows in the other categories show
     * them too, and the listener hears of them.
     */
    private final ChannelStoreListener rowListener = new ChannelStoreListener() {
        // Each method updates this store first and then the outer listener, so the row that made
        // the change is updated through its own adapter along with every other row for that
        // channel.
        @Override
        public void updateSubscription(Subscription subscription) {
            ChannelStoreOutline.this.updateSubscription(subscription);
            listener.updateSubscription(subscription);
        }

        @Override
        public void onChannelUnsubscribed(Uri channelUri) {
            ChannelStoreOutline.this.onChannelUnsubscribed(channelUri);
            listener.onChannelUnsubscribed(channelUri);
        }

        @Override
        public void removeUri(Uri channelUri) {
            ChannelStoreOutline.this.removeUri(channelUri);
            listener.removeUri(channelUri);
        }

        @Override
        public void onChannelSubscribed(Uri channelUri, String title) {
            ChannelStoreOutline.this.onChannelSubscribed(channelUri, title);
            listener.onChannelSubscribed(channelUri, title);
        }
    };

    private ChannelStoreOutline(Activity activity, Analytics analytics, ApiService apiService,
            UserAuthorizer userAuthorizer, YouTubeApplication application, Navigator navigator,
            AccountSettings accountSettings, VideoStore videoStore,
            ChannelStoreListener listener) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        // Analytics, the authorizer, application, navigator, settings and store are not checked;
        // they go unchanged to each adapter the factory builds.
        this.analytics = analytics;
        this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
        this.userAuthorizer = userAuthorizer;
        this.application = application;
        this.navigator = navigator;
        this.accountSettings = accountSettings;
        this.videoStore = videoStore;
        this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
        // The status row is given no button label. This store only calls showProgress, hide and
        // showError with retry on it, so its button only shows with the retry label. Setting this
        // store as the row's listener sends that click to onRetry.
        this.status = new ButtonStatusOutline(LayoutInflater.from(activity), null, null);
        status.setListener(this);
    }

    /**
     * Builds the store and starts loading it. The root view is the screen's; the store's rows are
     * all in the list, so it is not read.
     */
    public static ChannelStoreOutline create(Activity activity, Analytics analytics,
            ApiService apiService, UserAuthorizer userAuthorizer, YouTubeApplication application,
            Navigator navigator, AccountSettings accountSettings, VideoStore videoStore,
            ChannelStoreListener listener, View root) {
        ChannelStoreOutline outline = new ChannelStoreOutline(activity, analytics, apiService,
                userAuthorizer, application, navigator, accountSettings, videoStore, listener);
        // Loading starts in create, so every store returned already has its categories request
        // sent; the root view is not read.
        outline.reload();
        return outline;
    }

    /** Loads the categories and their channels again. */
    public void reload() {
        // The old sections are dropped and only the status row remains. With the adapters cleared,
        // subscription changes that arrive while the categories load reach no row.
        adapters.clear();
        setChildren(status);
        status.showProgress();
        // The language comes from the default locale and the region from Util; the callback reads
        // the region again to convert the answer.
        apiService.requestCategories(Locale.getDefault().getLanguage(), Util.getRegion(activity),
                ActivityCallback.wrap(activity, new CategoriesCallback()));
    }

    /**
     * The status row's button always means retry here, so load-more has nothing to do.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRetry() {
        reload();
    }

    @Override
    public void updateSubscription(Subscription subscription) {
        // The subscription's edit URI is stored with the subscribed state, so rows have the URI to
        // hand.
        setSubscribed(subscription.channelUri, subscription.editUri, true);
    }

    @Override
    public void onChannelUnsubscribed(Uri channelUri) {
        // The channel is marked unsubscribed and its subscription URI cleared.
        setSubscribed(channelUri, null, false);
    }

    @Override
    public void removeUri(Uri channelUri) {
        // Handled the same way as onChannelUnsubscribed.
        setSubscribed(channelUri, null, false);
    }

    @Override
    public void onChannelSubscribed(Uri channelUri, String title) {
        // The channel is marked subscribed without a subscription URI, since none is at hand.
        setSubscribed(channelUri, null, true);
    }

    private void setSubscribed(Uri channelUri, Uri subscriptionUri, boolean subscribed) {
        // Every category adapter is told, because one channel can be listed in several categories.
        for (ChannelStoreAdapter adapter : adapters) {
            adapter.setSubscribed(channelUri, subscriptionUri, subscribed);
        }
    }

    /**
     * Makes a section for each category of the region, hidden until its channels arrive.
     */
    private final class CategoriesCallback implements AsyncCallback {
        @Override
        public void onResponse(Object request, Object categories) {
            List<com.google.android.youtubexrdv.core.outline.Outline> parts =
                    new ArrayList<com.google.android.youtubexrdv.core.outline.Outline>();
            // The status row stays first, hidden, so a later error or reload can show it above the
            // sections.
            parts.add(status);
            for (Object item : CategoriesConverter.convert((List) categories,
                    Util.getRegion(activity))) {
                com.google.android.youtubexrdv.core.model.Category category =
                        (com.google.android.youtubexrdv.core.model.Category) item;
                ChannelStoreAdapter adapter = AdapterFactory.createChannelStoreAdapter(activity,
                        analytics, apiService, userAuthorizer, application, navigator,
                        accountSettings, videoStore, null, activity);
                // Rows report their changes through rowListener, which spreads each change to the
                // other categories before the outer listener hears of it.
                adapter.setListener(rowListener);
                adapters.add(adapter);
                AdapterOutline channels = new AdapterOutline(adapter, false);
                SectionOutline section = new SectionOutline(activity, HEADING, category.label,
                        channels);
                // Hidden until its channels arrive; a category whose page is empty, or whose
                // request fails, stays hidden.
                section.setVisible(false);
                parts.add(section);
                parts.add(channels);
                // Each category's channels request is sent as soon as its adapter exists, before
                // the new children are set; the answers come back through ActivityCallback.wrap.
                apiService.getRequester().load(
                        apiService.getRequestFactory().channelsRequest(category.term),
                        ActivityCallback.wrap(activity, new ChannelsCallback(adapter, section)));
            }
            status.hide();
            // Children are replaced in one step. With three categories, parts holds the status row
            // plus three section and channels pairs, seven outlines in all.
            setChildren(parts.toArray(new com.google.android.youtubexrdv.core.outline.Outline[0]));
        }

        @Override
        public void onError(Object request, Exception e) {
            // A categories failure shows the error with a retry button, and the retry runs reload.
            status.showError(accountSettings.getErrorMessage(e), true);
        }
    }

    private final class ChannelsCallback implements AsyncCallback {
        private final ChannelStoreAdapter adapter;
        private final SectionOutline section;

        ChannelsCallback(ChannelStoreAdapter adapter, SectionOutline section) {
            this.adapter = adapter;
            this.section = section;
        }

        @Override
        public void onResponse(Object request, Object page) {
            // Only the entries of this one page are added; no further pages are requested for the
            // category.
            List<Object> channels = ((Page) page).entries;
            adapter.addAll(channels);
            section.setVisible(!channels.isEmpty());
        }

        @Override
        public void onError(Object request, Exception e) {
            // A failure in any one category shows the error on the shared status row. Its retry
            // reloads every category, including those that loaded.
            status.showError(accountSettings.getErrorMessage(e), true);
        }
    }
}
