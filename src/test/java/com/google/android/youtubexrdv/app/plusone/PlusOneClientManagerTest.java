package com.google.android.youtubexrdv.app.plusone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.google.android.plus1.PlusOneCallback;
import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.model.UserAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's +1 session for alice. The +1 stand-in takes an AccountManager token of the type
 * "plus1" as the account's grant of +1.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusOneClientManagerTest {
  private static final Account ALICE = new Account("alice@example.com", UserAuthorizer.ACCOUNT_TYPE);
  private final YouTubeApplication app = AppLauncher.application();

  @Before
  public void signIn() {
    AppLauncher.signIn();
    app.getPreferences().edit().putString("plus_one_developer_key", "dev-key")
        .putString("plus_one_client_id", "client-id").commit();
  }

  /** Alice grants +1 to the app, as at the account prompt. */
  private void grant() {
    AccountManager.get(app).setAuthToken(ALICE, "plus1", "alice-plus1");
  }

  private PlusOneClient session() throws Exception {
    PlusOneClient client = app.getPlusOneClient();
    AppLauncher.settle();
    return client;
  }

  @Test
  public void keepsASessionForTheSignedInAccountUntilSignOut() throws Exception {
    grant();
    PlusOneClient client = session();
    assertTrue(client.isConnected());

    app.getUserAuthorizer().signOut();
    assertNull(client.getController());
    assertFalse(client.isConnected());
  }

  @Test
  public void anAccountMissingFromTheDeviceGetsNoSession() throws Exception {
    grant();
    PlusOneClient client = session();
    Object controller = client.getController();
    client.authorizeUser(null, new UserAuth("carol@example.com", "carol-token"));
    assertSame(controller, client.getController());
  }

  @Test
  public void authorizingAsksForTheGrantThroughTheActivityThenRefreshesTheStatus() throws Exception {
    PlusOneClient client = session();
    assertFalse(client.isConnected());
    client.authorizeUser(Robolectric.setupActivity(Activity.class), new UserAuth(ALICE.name, "alice-token"));
    while (shadowOf(Looper.getMainLooper()).isIdle()) {
      Thread.sleep(5); // until the new session's status is refused for want of a grant
    }
    grant();
    AppLauncher.settle();
    assertTrue(client.isConnected());
  }

  @Test
  public void plusOnesComeOnlyWhenOptedIn() throws Exception {
    List<Object> plusOnes = new ArrayList<Object>();
    PlusOneCallback callback = new PlusOneCallback() {
      @Override
      public void onSuccess(Object result) {
        plusOnes.add(result);
      }

      @Override
      public void onError(Exception exception) {
        plusOnes.add(exception);
      }
    };
    session().addRecommendations(Set.of("v1"), callback);
    AppLauncher.settle();
    assertEquals(List.of(), plusOnes);

    grant();
    app.getPlusOneClient().authorizeUser(null, new UserAuth(ALICE.name, "alice-token"));
    AppLauncher.settle();
    app.getPlusOneClient().addRecommendations(Set.of("v1", "v2"), callback);
    AppLauncher.settle();
    assertEquals(List.of(Map.of("v1", 0, "v2", 0)), plusOnes);
  }

  @Test
  public void theDeveloperKeyAndClientIdMustNotBeEmpty() {
    for (String[] keys : new String[][] {{"", "client-id"}, {"dev-key", ""}}) {
      assertThrows(IllegalArgumentException.class, () -> new PlusOneClientManager(
          app.getPackageName(), app.getPackageManager(), keys[0], keys[1], AccountManager.get(app),
          Runnable::run, Runnable::run, app.getUserAuthorizer()));
    }
  }
}
