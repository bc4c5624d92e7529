package com.google.android.youtubexrdv.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.youtubexrdv.app.ui.SubscribeHelper.SubscriptionStatus;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The subscribe button of a channel screen, for a signed-in user, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeHelperTest {
    private final List<SubscriptionStatus> statuses = new ArrayList<SubscriptionStatus>();

    @Test
    public void looksTheSubscriptionUpThenSubscribesAndUnsubscribes() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AccountManager accountManager = AccountManager.get(activity);
        Account account = new Account("alice@example.com", UserAuthorizer.ACCOUNT_TYPE);
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "alice-token");
        StubServer server = StubServer.start(0);
        ApiService api = new ApiService(server.getBaseUrl(), Runnable::run);
        UserAuthorizer authorizer = new UserAuthorizer(activity,
                PreferenceManager.getDefaultSharedPreferences(activity));
        SubscribeHelper helper = new SubscribeHelper(activity, new Analytics(), authorizer, api,
                new AccountSettings(activity), new SubscriptionListener() {
                    @Override
                    public void onSubscriptionChanged(SubscriptionStatus status) {
                        statuses.add(status);
                    }
                }, "ChannelController");
        UserProfile bob = new UserProfile();
        bob.username = "bob";

        helper.setProfile(bob);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionStatus.NOT_SUBSCRIBED, helper.getStatus());

        helper.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionStatus.SUBSCRIBED, helper.getStatus());
        assertNotNull(helper.getSubscription());

        helper.refreshStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionStatus.SUBSCRIBED, helper.getStatus());

        helper.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        assertEquals(SubscriptionStatus.NOT_SUBSCRIBED, helper.getStatus());
        assertNull(helper.getSubscription());
        assertEquals(List.of(SubscriptionStatus.WORKING, SubscriptionStatus.NOT_SUBSCRIBED,
                SubscriptionStatus.WORKING, SubscriptionStatus.SUBSCRIBED,
                SubscriptionStatus.WORKING, SubscriptionStatus.SUBSCRIBED,
                SubscriptionStatus.WORKING, SubscriptionStatus.NOT_SUBSCRIBED), statuses);
    }
}
