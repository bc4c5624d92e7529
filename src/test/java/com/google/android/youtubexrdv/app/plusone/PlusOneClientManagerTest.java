/*
 * Tests the +1 client that the application keeps for the signed-in account, with the developer key
 * and client id stored in preferences before each test. A session connects only once the account
 * manager holds a token of type plus1 for the account. Signing out drops the controller, and
 * switching to another account that has both tokens reconnects. Further tests check the watch
 * screen's +1 texts before and after the grant, that an account not on the device leaves the
 * controller as it was, and that the manager's constructor refuses empty keys.
 */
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
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.honeycomb.phone.PhoneScreens;
import com.google.android.youtubexrdv.app.honeycomb.phone.WatchActivity;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.model.UserAuth;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's +1 session for alice. The +1 stand-in takes an AccountManager token of the type
 * "plus1" as the account's grant of +1.
 */
public class PlusOneClientManagerTest extends PhoneScreens {
  private static final Account ALICE = new Account("alice@example.com", UserAuthorizer.ACCOUNT_TYPE);
  private final YouTubeApplication app = AppLauncher.application();

  @Before
  public void setKeys() {
    // commit writes at once, so the keys are present when the client is first requested.
    app.getPreferences().edit().putString("plus_one_developer_key", "dev-key")
        .putString("plus_one_client_id", "client-id").commit();
  }

  /** Alice grants +1 to the app, as at the account prompt. */
  private void grant() {
    AccountManager.get(app).setAuthToken(ALICE, "plus1", "alice-plus1");
  }

  private PlusOneClient session() throws Exception {
    // settle lets the client's connection work run before the caller checks it.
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
    // Sign-out clears the controller at once, with no settle in between.
    assertNull(client.getController());
    assertFalse(client.isConnected());

    // The second account needs both its plus1 token and the app's own auth token before the switch
    // connects.
    Account bob = new Account("bob@example.com", UserAuthorizer.ACCOUNT_TYPE);
    shadowOf(AccountManager.get(app)).addAccount(bob);
    AccountManager.get(app).setAuthToken(bob, "plus1", "bob-plus1");
    AccountManager.get(app).setAuthToken(bob, UserAuthorizer.AUTH_TOKEN_TYPE, "bob-token");
    switchAccount(bob.name);
    assertTrue(client.isConnected());
  }

  @Test
  public void anAccountMissingFromTheDeviceGetsNoSession() throws Exception {
    grant();
    PlusOneClient client = session();
    Object controller = client.getController();
    // assertSame shows that authorizing an account absent from the device keeps the very same
    // controller object.
    client.authorizeUser(null, new UserAuth("carol@example.com", "carol-token"));
    assertSame(controller, client.getController());
  }

  /** The rows of the phone watch screen of v01: the video's details, then its related videos. */
  private ListView rows() throws Exception {
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.watchVideo("v01", false, VideoPlacements.EXTERNAL_URL));
    return watch.findViewById(R.id.watch_list);
  }

  @Test
  public void theVideosPlusOneAsksForTheGrantThroughTheActivityThenShowsTheCount() throws Exception {
    PlusOneClient client = session();
    ListView rows = rows();
    // Row 0 holds the video's own details. Its +1 text reads "+1" as an offer while no grant
    // exists.
    TextView plusOne = rows.getAdapter().getView(0, null, rows).findViewById(R.id.plus_one);
    assertEquals("+1", plusOne.getText().toString());
    Object controller = client.getController();
    plusOne.performClick();
    // Runs main-looper tasks one at a time, at most 100, until the click has replaced the
    // controller with a new session.
    for (int i = 0; i < 100 && client.getController() == controller; i++) {
      shadowOf(Looper.getMainLooper()).runOneTask(); // up to authorizeUser's new session
    }
    // Sleeps up to 1000 times 5 ms while the looper is idle, so the grant below comes only after
    // the new session has work pending.
    for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      Thread.sleep(5); // until the new session's status is refused for want of a grant
    }
    grant();
    AppLauncher.settle();
    assertTrue(client.isConnected());
    // Once granted, the text shows the count, "+0", instead of the offer.
    assertEquals("+0", plusOne.getText().toString());
  }

  /** The +1 texts of the phone watch screen's rows: the video's, then its related videos'. */
  private List<String> plusOnes() throws Exception {
    ListView rows = rows();
    List<String> plusOnes = new ArrayList<String>();
    for (int i = 0; i < rows.getCount(); i++) {
      plusOnes.addAll(texts(rows.getAdapter().getView(i, null, rows), R.id.plus_one));
    }
    return plusOnes;
  }

  @Test
  public void relatedVideosShowTheirPlusOnesOnlyWhenOptedIn() throws Exception {
    session();
    // With no grant, only the video's own row has a +1 text, so related videos show none.
    assertEquals(List.of("+1"), plusOnes()); // the video's offer of the grant

    grant();
    app.getPlusOneClient().authorizeUser(null, new UserAuth(ALICE.name, "alice-token"));
    AppLauncher.settle();
    // After the grant and authorization, the rows give eight "+0" texts: the video's and its
    // related videos'.
    assertEquals(Collections.nCopies(8, "+0"), plusOnes());
  }

  @Test
  public void theDeveloperKeyAndClientIdMustNotBeEmpty() {
    // Each pair leaves one of the two values empty, and either case must throw
    // IllegalArgumentException from the constructor.
    for (String[] keys : new String[][] {{"", "client-id"}, {"dev-key", ""}}) {
      assertThrows(IllegalArgumentException.class, () -> new PlusOneClientManager(
          app.getPackageName(), app.getPackageManager(), keys[0], keys[1], AccountManager.get(app),
          Runnable::run, Runnable::run, app.getUserAuthorizer()));
    }
  }
}
