/*
 * Tests UserAuthorizer with an account added to Robolectric's AccountManager, its auth token set
 * beforehand, through sign-in, sign-out and sign-in through an activity. Callback extends Screen
 * and implements LoadCallback with two method names per event, and calls records which ones are
 * invoked, so each check shows that only the first name fires and that Screen's own onSignedOut is
 * never taken for a callback. The token from the first authenticate is proved by fetching the user
 * profile from a StubServer. The listener list records sign-out and sign-in notifications across
 * all steps.
 */
package com.google.android.youtubexrdv.core.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.youtubexrdv.Screens.Result;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserAuthorizerTest {
  /**
   * Names of the invoked methods in call order; cleared before each step.
   */
  private final List<String> calls = new ArrayList<String>();
  /**
   * Set by onAuthenticated and used afterwards to request the profile.
   */
  private UserAuth userAuth;

  /** Has an onSignedOut of its own that is no LoadCallback method, like a screen's. */
  public class Screen {
    /**
     * Not a LoadCallback method; its entry appearing in calls would mean the authorizer called it
     * by name.
     */
    public void onSignedOut() {
      calls.add("Screen.onSignedOut");
    }
  }

  /** Overrides two names of each event; only the first may be called. */
  public class Callback extends Screen implements LoadCallback {
    @Override
    public void onAuthenticated(UserAuth auth) {
      userAuth = auth;
      calls.add("onAuthenticated");
    }

    @Override
    public void onAuthSuccess(UserAuth auth) {
      calls.add("onAuthSuccess");
    }

    @Override
    public void onNotSignedIn() {
      calls.add("onNotSignedIn");
    }

    @Override
    public void onRetry() {
      calls.add("onRetry");
    }
  }

  @Test
  public void signsInWithTheDeviceAccountOutAndInAgain() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AccountManager accountManager = AccountManager.get(context);
    Account account = new Account("alice@example.com", UserAuthorizer.ACCOUNT_TYPE);
    shadowOf(accountManager).addAccount(account);
    // With the token set beforehand, authenticate needs no prompt.
    accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "alice-token");
    UserAuthorizer authorizer =
        new UserAuthorizer(context, PreferenceManager.getDefaultSharedPreferences(context));
    List<String> listened = new ArrayList<String>();
    authorizer.addListener(new AuthorizationListener() {
      @Override
      public void onSignedIn(Activity activity, UserAuth auth) {
        listened.add("in " + auth.accountName);
      }

      @Override
      public void onSignedOut() {
        listened.add("out");
      }
    });

    assertTrue(authorizer.isSignedIn());
    authorizer.authenticate(new Callback());
    // The result is posted to the main looper, so idling delivers it before the assertion.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("onAuthenticated"), calls);
    StubServer server = StubServer.start(0);
    Result me = new Result();
    // Runnable::run completes the request before the server stops, so me already holds the
    // profile.
    new ApiService(server.getBaseUrl(), Runnable::run).requestUserProfile(userAuth, me);
    server.stop();
    assertEquals("alice", ((UserProfile) me.value()).username);

    calls.clear();
    authorizer.signOut();
    assertFalse(authorizer.isSignedIn());
    // After signOut, authorize reports onNotSignedIn straight away, with no looper idle needed.
    authorizer.authorize(new Callback());
    assertEquals(List.of("onNotSignedIn"), calls);

    calls.clear();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // With an activity, authenticate starts an activity for a result; its request code is read
    // back and handed to handleActivityResult with the account name, as a finished chooser would.
    authorizer.authenticate(activity, new Callback());
    int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
    assertTrue(authorizer.handleActivityResult(activity, requestCode, Activity.RESULT_OK,
        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("onAuthenticated"), calls);
    // The first authenticate notified no listener; only the sign-out and the activity-based
    // sign-in did, in that order.
    assertEquals(List.of("out", "in alice@example.com"), listened);
  }
}
