/*
 * Keeps the subscription state of channel-store rows, whose items are UserProfiles, in two maps
 * shared with each ChannelInfoViewHolder it creates: a State keyed by the channel's uri, and a
 * subscription URI keyed by its selfUri. As a LoadCallback it is told of sign-in; on success it
 * requests the subscription URI of each listed channel that has no state yet, and each answer
 * stores SUBSCRIBED or UNSUBSCRIBED and refreshes the adapter. Row actions go through markWorking,
 * onSubscribed, onSubscribeFailed and unsubscribe, which update the maps, redraw the row if it
 * still shows that profile, and tell the listener. The adapter field must be set before any
 * callback runs, as ChannelStoreAdapter's constructor does.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.ui.BackgroundExecutor;
import com.google.android.youtubexrdv.app.ui.ChannelStoreListener;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The subscribe part of channel-store rows, whose items are UserProfile. Binding a row whose
 * channel has no state signs in and looks up the subscription of every such channel; a row's
 * button then subscribes or unsubscribes. Changes made here go to the listener.
 */
final class ChannelStoreItemRendererFactory implements ItemRenderer, LoadCallback {
    /**
     * WORKING marks a change that is still in flight; a channel with no entry at all has not been
     * looked up yet.
     */
    enum State {
        SUBSCRIBED, UNSUBSCRIBED, WORKING
    }

    final Context context;
    final Activity activity;
    final Analytics analytics;
    final ApiService gdataClient;
    final UserAuthorizer userAuthorizer;
    final AccountSettings accountSettings;
    final Display display;
    final View.OnClickListener channelClickListener;
    /** By the channel's uri. */
    final Map<Uri, State> subscriptionStates = new HashMap<Uri, State>();
    /** Subscription URIs by the channel's selfUri. */
    final Map<Uri, Uri> subscriptionUris = new HashMap<Uri, Uri>();
    /**
     * True while lookups started by onAuthenticated still wait for an answer.
     */
    boolean loadingSubscriptions;
    /**
     * Set by ChannelStoreAdapter's constructor; every refresh calls it, so it must be set before
     * the first callback.
     */
    ChannelStoreAdapter adapter;
    /**
     * May be null; changes are then still stored here but reported to no one.
     */
    ChannelStoreListener listener;
    /**
     * Starts empty, so the auth callbacks loop over nothing until setItems is called.
     */
    private Iterable items = Collections.EMPTY_LIST;
    /**
     * Counts lookups that have been sent but not yet answered, whether by success or error;
     * lookedUp brings it down.
     */
    private int pendingLookups;

    ChannelStoreItemRendererFactory(Context context, Analytics analytics, ApiService apiService,
            UserAuthorizer userAuthorizer, YouTubeApplication application,
            final Navigator navigator, AccountSettings accountSettings,
            BackgroundExecutor backgroundExecutor, Activity activity) {
        this.context = Preconditions.checkNotNull(context, "context cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.gdataClient = Preconditions.checkNotNull(apiService, "apiService cannot be null");
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer,
                "userAuthorizer cannot be null");
        this.accountSettings = Preconditions.checkNotNull(accountSettings,
                "accountSettings cannot be null");
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        Preconditions.checkNotNull(navigator, "navigator cannot be null");
        this.display = activity.getWindowManager().getDefaultDisplay();
        // A row's info panel carries its profile as the tag.
        this.channelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag must be a UserProfile, and its uri names the channel to
                // show.
                navigator.showChannel(((UserProfile) view.getTag()).uri);
            }
        };
    }

    @Override
    public ItemViewHolder createHolder(View contentView, ViewGroup parent) {
        return new ChannelInfoViewHolder(this, contentView, parent, this);
    }

    @Override
    public void setItems(Iterable items) {
        this.items = items;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
        for (Object item : items) {
            final UserProfile profile = (UserProfile) item;
            // Channels already known, from an earlier lookup, a row action or setSubscribed, are
            // skipped, so signing in again only asks about new ones.
            if (subscriptionStates.get(profile.uri) != null) {
                continue;
            }
            pendingLookups++;
            gdataClient.requestSubscriptionUri(userAuth, profile.username,
                    ActivityCallback.wrap(activity, new AsyncCallback() {
                        @Override
                        public void onResponse(Object request, Object subscriptionUri) {
                            // A null answer means not subscribed. Only found URIs are stored,
                            // keyed by selfUri, where onUnsubscribed later removes them.
                            if (subscriptionUri != null) {
                                subscriptionUris.put(profile.selfUri, (Uri) subscriptionUri);
                            }
                            lookedUp(profile, subscriptionUri != null ? State.SUBSCRIBED
                                    : State.UNSUBSCRIBED);
                        }

                        @Override
                        public void onError(Object request, Exception e) {
                            L.warn("Subscription lookup failed: " + e.getMessage());
                            // A failed lookup is shown as unsubscribed, so the row leaves its
                            // loading state and offers subscribe.
                            lookedUp(profile, State.UNSUBSCRIBED);
                        }
                    }));
        }
        // Answers arrive later through the callbacks, so this reflects only what was sent; if
        // every channel is already known it is false at once. Example: three unknown channels give
        // pendingLookups 3 and true; each lookedUp lowers the count, and the third answer brings
        // it to 0 and false.
        loadingSubscriptions = pendingLookups > 0;
    }

    /** Signed out, every channel shows its subscribe button. */
    @Override
    public void onNotAuthenticated() {
        for (Object item : items) {
            UserProfile profile = (UserProfile) item;
            // Known states are left as they are; only unknown channels default to unsubscribed.
            if (subscriptionStates.get(profile.uri) == null) {
                subscriptionStates.put(profile.uri, State.UNSUBSCRIBED);
            }
        }
        loadingSubscriptions = false;
        // Refreshes all rows, so those waiting on a lookup now show their button.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthError(String accountName, Exception e) {
        // Reports the error first, then falls back to the signed-out display.
        accountSettings.reportError(e);
        onNotAuthenticated();
    }

    private void lookedUp(UserProfile profile, State state) {
        subscriptionStates.put(profile.uri, state);
        // The count drops before the test, so the last answer leaves loading false: with 1
        // pending, it becomes 0 and the result is false.
        loadingSubscriptions = --pendingLookups > 0;
        adapter.notifyDataSetChanged();
    }

    void setState(ChannelInfoViewHolder holder, UserProfile profile, State state) {
        subscriptionStates.put(profile.uri, state);
        // Holders are reused across items. The row is redrawn only while the holder still shows
        // this profile; otherwise the state is just stored and used at the next bind.
        if (holder.profile == profile) {
            holder.updateView();
        }
    }

    /** Before a change, the row shows its progress bar. */
    void markWorking(ChannelInfoViewHolder holder, UserProfile profile) {
        setState(holder, profile, State.WORKING);
    }

    void onSubscribed(ChannelInfoViewHolder holder, UserProfile profile,
            Subscription subscription) {
        // The subscription's editUri is stored under the channel's selfUri, where later
        // unsubscribe bookkeeping looks for it.
        subscriptionUris.put(profile.selfUri, subscription.editUri);
        setState(holder, profile, State.SUBSCRIBED);
        if (listener != null) {
            listener.updateSubscription(subscription);
        }
    }

    void onSubscribeFailed(ChannelInfoViewHolder holder, UserProfile profile) {
        setState(holder, profile, State.UNSUBSCRIBED);
    }

    void unsubscribe(final ChannelInfoViewHolder holder, final UserProfile rowProfile,
            UserProfile channelProfile, final Uri subscriptionUri, UserAuth userAuth) {
        gdataClient.deleteSubscription(subscriptionUri, userAuth,
                ActivityCallback.wrap(activity, new AsyncCallback() {
                    @Override
                    public void onResponse(Object request, Object result) {
                        // The URI that was deleted is passed on as the removed value, and a
                        // non-null value marks the unsubscribe as done.
                        onUnsubscribed(holder, rowProfile, subscriptionUri);
                    }

                    @Override
                    public void onError(Object request, Exception e) {
                        accountSettings.showError(e);
                        // On failure the error is shown, and the null value puts the row back to
                        // SUBSCRIBED.
                        onUnsubscribed(holder, rowProfile, null);
                    }
                }));
    }

    /** The end of an unsubscribe; removed is the deleted subscription, or null when it failed. */
    void onUnsubscribed(ChannelInfoViewHolder holder, UserProfile profile, Object removed) {
        // Null means nothing was deleted, so the stored URI is kept and the listener is not told.
        if (removed == null) {
            setState(holder, profile, State.SUBSCRIBED);
            return;
        }
        subscriptionUris.remove(profile.selfUri);
        setState(holder, profile, State.UNSUBSCRIBED);
        if (listener != null) {
            listener.onChannelUnsubscribed(profile.uri);
        }
    }

    /** A change made elsewhere; a subscription URI that is not known is looked up on unsubscribe. */
    void setSubscribed(Uri channelUri, Uri subscriptionUri, boolean subscribed) {
        for (Object item : items) {
            UserProfile profile = (UserProfile) item;
            // Matches by the channel's uri, the key of subscriptionStates, and updates every item
            // that matches.
            if (profile.uri.equals(channelUri)) {
                subscriptionStates.put(profile.uri,
                        subscribed ? State.SUBSCRIBED : State.UNSUBSCRIBED);
                if (subscriptionUri != null) {
                    subscriptionUris.put(profile.selfUri, subscriptionUri);
                } else {
                    subscriptionUris.remove(profile.selfUri);
                }
            }
        }
        // One refresh after the loop, even when no item matched.
        adapter.notifyDataSetChanged();
    }
}
