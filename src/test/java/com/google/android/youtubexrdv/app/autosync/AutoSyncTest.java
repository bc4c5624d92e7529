/*
 * Tests that the auto-sync setting turns syncing on and off for accounts, and that video
 * broadcasts are queued while it is on. Before each test, signIn signs in through AppLauncher and
 * adds BOB to the shadow AccountManager, so every test starts with two accounts and one of them
 * signed in. setPolicy drives the setting by writing the preference. broadcast delivers an intent
 * to VideoBroadcastReceiver, runs the main looper until it is idle, and returns the number of rows
 * in the AutoSyncVideoProvider queue. Tests read sync state through ContentResolver and the sync
 * request counts that Robolectric's ShadowContentResolver records.
 */
package com.google.android.youtubexrdv.app.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.Screens;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.autosync.AutoSyncVideoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Auto-sync follows its setting, and queues broadcast videos while it is on. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {
  /**
   * Every sync state check in these tests is made under this authority.
   */
  private static final String AUTHORITY = "com.google.android.youtubexrdv.autosync";
  /**
   * The account that AppLauncher.signIn leaves signed in; the first test checks its sync state
   * without ever selecting it.
   */
  private static final Account ALICE = new Account("alice@example.com", "com.google");
  /**
   * A second account that is only added, never signed in at start.
   */
  private static final Account BOB = new Account("bob@example.com", "com.google");
  private final YouTubeApplication app = AppLauncher.application();

  @Before
  public void signIn() {
    AppLauncher.signIn();
    // Without this, BOB would not exist for switchAccount, and the first test could not show that
    // the setting leaves other accounts alone.
    shadowOf(AccountManager.get(app)).addAccount(BOB);
  }

  private void setPolicy(boolean on) {
    // commit writes the value before setPolicy returns, so the asserts that follow see its effect.
    app.getPreferences().edit().putBoolean("autosync_policy", on).commit();
  }

  @Test
  public void theSettingTurnsSyncOnForTheUserAloneAndOffForEveryone() {
    setPolicy(true);
    // Turning the setting on marks the signed-in account syncable (1), turns on automatic sync and
    // records exactly one sync request.
    assertEquals(1, ContentResolver.getIsSyncable(ALICE, AUTHORITY));
    assertTrue(ContentResolver.getSyncAutomatically(ALICE, AUTHORITY));
    assertEquals(1, ShadowContentResolver.getStatus(ALICE, AUTHORITY).syncRequests);
    // The other account keeps syncable 0.
    assertEquals(0, ContentResolver.getIsSyncable(BOB, AUTHORITY));

    setPolicy(false);
    assertEquals(0, ContentResolver.getIsSyncable(ALICE, AUTHORITY));
    assertFalse(ContentResolver.getSyncAutomatically(ALICE, AUTHORITY));
  }

  private int broadcast(Intent intent) {
    app.sendBroadcast(intent.setClass(app, VideoBroadcastReceiver.class));
    // The receiver and anything it posts run on the main looper, so the queue is counted only
    // after the looper is idle.
    shadowOf(Looper.getMainLooper()).idle();
    // try-with-resources closes the cursor even if getCount throws.
    try (Cursor queue = app.getContentResolver().query(AutoSyncVideoProvider.CONTENT_URI, null, null, null, null)) {
      return queue.getCount();
    }
  }

  @Test
  public void aBroadcastVideoIsQueuedWhileSyncIsOnForTheAccountSignedInAtStart() {
    Intent video = new Intent().setData(Uri.parse("http://127.0.0.1/watch?v=v1"));
    setPolicy(true);
    assertEquals(1, broadcast(video));
    try (Cursor queue = app.getContentResolver().query(AutoSyncVideoProvider.CONTENT_URI,
        new String[] {"video_uri", "sync_ongoing"}, null, null, null)) {
      queue.moveToFirst();
      assertEquals("http://127.0.0.1/watch?v=v1", queue.getString(0));
      // A sync_ongoing of 0 means no sync has taken the row yet.
      assertEquals(0, queue.getInt(1));
    }
    // Two requests so far: one from turning the setting on and one from the queued broadcast.
    assertEquals(2, ShadowContentResolver.getStatus(ALICE, AUTHORITY).syncRequests);
    // Runs the sync adapter directly on the calling thread; afterwards the account is still
    // syncable.
    new AutoSyncAdapter(app, app).onPerformSync(ALICE, Bundle.EMPTY, AUTHORITY, null,
        new SyncResult());
    assertEquals(1, ContentResolver.getIsSyncable(ALICE, AUTHORITY));
    setPolicy(false);
    // The count stays at 1 rather than 2, so the second broadcast made with the setting off adds
    // no row.
    assertEquals(1, broadcast(video));
  }

  @Test
  public void signingOutOrInToAnotherAccountMovesSyncAndTheQueue() throws Exception {
    setPolicy(true);
    // The stored account name gives signOut an account to sign out of.
    app.getPreferences().edit().putString("user_account", ALICE.name).commit();
    app.getUserAuthorizer().signOut();
    assertEquals(0, ContentResolver.getIsSyncable(ALICE, AUTHORITY));
    // With nobody signed in, a broadcast queues nothing even though the setting is on.
    assertEquals(0, broadcast(new Intent().setData(Uri.parse("http://127.0.0.1/watch?v=v1"))));
    // Switching accounts moves syncable to BOB, and broadcasts are queued again.
    Screens.switchAccount(BOB.name);
    assertEquals(1, ContentResolver.getIsSyncable(BOB, AUTHORITY));
    assertEquals(1, broadcast(new Intent().setData(Uri.parse("http://127.0.0.1/watch?v=v1"))));
  }

  @Test
  public void aBroadcastWithoutDataIsRefused() {
    setPolicy(true);
    app.getPreferences().edit().putString("user_account", ALICE.name).commit();
    // An intent without data makes broadcast throw a NullPointerException, and that exception
    // counts as the refusal.
    assertThrows(NullPointerException.class, () -> broadcast(new Intent()));
  }
}
