/*
 * Tracks and changes the user's subscription to the channel of a given profile. setProfile starts
 * a lookup: the status becomes WORKING, an AuthTask with toggle false goes through authorize, and
 * once signed in a StatusCallback stores the subscription URI. toggle sends an AuthTask with
 * toggle true through authenticate, which deletes by the stored URI or adds a new subscription.
 * The callback then works out the status again from that URI. subscriptionUri is the shared state
 * that decides both what a toggle does and the status reported, and every status change goes
 * through setStatus, which tells the listener.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.net.Uri;

import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.LoadCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Subscription;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Whether the user is subscribed to one channel, and the subscribe or unsubscribe button's work.
 * The status is looked up without asking the user to sign in; a toggle asks. Each change goes to
 * the listener.
 */
public final class SubscribeHelper {
    /**
     * WORKING marks a lookup or change in flight and makes toggle return early; ERROR follows any
     * sign-in or request failure.
     */
    public enum SubscriptionStatus {
        SUBSCRIBED, NOT_SUBSCRIBED, WORKING, ERROR
    }

    private final Activity activity;
    private final Analytics analytics;
    private final UserAuthorizer userAuthorizer;
    private final ApiService apiService;
    private final AccountSettings accountSettings;
    private final SubscribeListener listener;
    private final String logTag;
    /**
     * This starting value is not sent to the listener; the first notification comes from
     * setStatus.
     */
    private SubscriptionStatus status = SubscriptionStatus.NOT_SUBSCRIBED;
    /**
     * Null until setProfile; while it is null, refreshStatus and toggle do nothing. Its username
     * names the channel for the lookup and the add.
     */
    private UserProfile profile;
    /**
     * Non-null means subscribed: it is set by a lookup or an add and cleared by a delete.
     */
    private Uri subscriptionUri;
    private Subscription subscription;

    public SubscribeHelper(Activity activity, Analytics analytics, UserAuthorizer userAuthorizer,
            ApiService apiService, AccountSettings accountSettings, SubscribeListener listener,
            String logTag) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer,
                "userAuthorizer cannot be null");
        this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
        this.accountSettings = Preconditions.checkNotNull(accountSettings,
                "accountSettings cannot be null");
        this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
        // Not checked for null; it only names the screen in the click event.
        this.logTag = logTag;
    }

    /**
     * The event name carries the action, and the screen and orientation go with it as extra
     * values.
     */
    public static void logClick(Analytics analytics, String screen, int orientation,
            boolean unsubscribe) {
        analytics.trackEvent(unsubscribe ? "Unsubscribe" : "Subscribe", screen, orientation);
    }

    public SubscriptionStatus getStatus() {
        return status;
    }

    /**
     * The subscription made by the last subscribe, or null.
     */
    public Subscription getSubscription() {
        return subscription;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
        // Each new profile starts a new lookup; setting null keeps the old URI and status.
        refreshStatus();
    }

    /**
     * Can be called again to re-read the status, which goes to WORKING and then to SUBSCRIBED,
     * NOT_SUBSCRIBED or ERROR.
     */
    public void refreshStatus() {
        if (profile != null) {
            setStatus(SubscriptionStatus.WORKING);
            userAuthorizer.authorize(new AuthTask(false));
        }
    }

    /**
     * Unsubscribes when subscribed, else subscribes. Does nothing before the profile is known or
     * while a change runs.
     */
    public void toggle() {
        if (profile == null || status == SubscriptionStatus.WORKING) {
            return;
        }
        // Only the logged action comes from the status; the request itself is chosen by
        // subscriptionUri once signed in.
        boolean unsubscribe = status == SubscriptionStatus.SUBSCRIBED;
        logClick(analytics, logTag, activity.getResources().getConfiguration().orientation,
                unsubscribe);
        // Set before the asynchronous sign-in, so a second tap during it returns at the check
        // above.
        setStatus(SubscriptionStatus.WORKING);
        userAuthorizer.authenticate(activity, new AuthTask(true));
    }

    public void toggleSubscription() {
        toggle();
    }

    private void setStatus(SubscriptionStatus status) {
        this.status = status;
        listener.onSubscriptionStatusChanged(status);
    }

    /**
     * Signed in, it looks the subscription up, or changes it when toggling.
     */
    private final class AuthTask implements LoadCallback {
        private final boolean toggle;

        AuthTask(boolean toggle) {
            this.toggle = toggle;
        }

        @Override
        public void onAuthenticated(UserAuth userAuth) {
            // The StatusCallback gets the same flag, so it can tell a lookup answer from the
            // answer to a change.
            AsyncCallback callback = ActivityCallback.wrap(activity, new StatusCallback(toggle));
            if (!toggle) {
                apiService.requestSubscriptionUri(userAuth, profile.username, callback);
            } else if (subscriptionUri != null) {
                apiService.deleteSubscription(subscriptionUri, userAuth, callback);
            } else {
                apiService.addSubscription(profile.username, userAuth, callback);
            }
        }

        @Override
        public void onNotAuthenticated() {
            // A declined sign-in falls back to what the URI says. For example, if the user is
            // subscribed, taps to unsubscribe and cancels, the status is SUBSCRIBED again; a
            // declined lookup reads NOT_SUBSCRIBED.
            setStatus(toggle && subscriptionUri != null ? SubscriptionStatus.SUBSCRIBED
                    : SubscriptionStatus.NOT_SUBSCRIBED);
        }

        @Override
        public void onAuthError(String accountName, Exception e) {
            // The URI is kept, so a later toggle still picks delete or add as before.
            accountSettings.reportError(e);
            setStatus(SubscriptionStatus.ERROR);
        }
    }

    /**
     * The lookup answers the subscription's URI or null, the subscribe the new Subscription, and
     * the unsubscribe nothing.
     */
    private final class StatusCallback implements AsyncCallback {
        private final boolean change;

        StatusCallback(boolean change) {
            this.change = change;
        }

        @Override
        public void onResponse(Object request, Object result) {
            if (!change) {
                // A null result leaves the URI null, which gives NOT_SUBSCRIBED below.
                subscriptionUri = (Uri) result;
            } else if (subscriptionUri != null) {
                // The URI still holds its value from before the toggle, so a non-null one here
                // means this answer was for a delete.
                subscriptionUri = null;
                subscription = null;
            } else {
                subscription = (Subscription) result;
                // The edit URI is kept as the handle that a later unsubscribe deletes by.
                subscriptionUri = subscription.editUri;
            }
            // After an add, editUri is non-null, so SUBSCRIBED; after a delete the URI is null, so
            // NOT_SUBSCRIBED.
            setStatus(subscriptionUri != null ? SubscriptionStatus.SUBSCRIBED
                    : SubscriptionStatus.NOT_SUBSCRIBED);
        }

        @Override
        public void onError(Object request, Exception e) {
            // As with a sign-in error, the URI stays as it was.
            accountSettings.reportError(e);
            setStatus(SubscriptionStatus.ERROR);
        }
    }
}
