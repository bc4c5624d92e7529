/*
 * Controls sync for the user's Google account under the authority
 * com.google.android.youtubexrdv.autosync, driven by the boolean autosync_policy and the string
 * user_account in the private youtube preferences. updateSyncPolicy clears sync from every account
 * on the device, then, when enabled, makes the application's current account syncable and
 * automatic, and requests a sync. The only action in onPerformSync is to switch sync off for the
 * account it ran for when the policy is off or that account is not the saved one. isSyncEnabled
 * needs both the policy flag and a non-empty saved account name.
 */
package com.google.android.youtubexrdv.app.autosync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.os.Bundle;

import com.google.android.youtubexrdv.app.AppServices;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.common.base.Preconditions;

import java.util.concurrent.CountDownLatch;

public final class AutoSyncAdapter
extends AbstractThreadedSyncAdapter {
    private static final String[] PROJECTION = new String[]{"_id", "video_uri", "sync_ongoing"};
    private final AccountManager accountManager;
    private final Context context;
    private SharedPreferences preferences;
    private final CountDownLatch latch;
    private final YouTubeApplication application;

    public AutoSyncAdapter(Context context, YouTubeApplication youTubeApplication) {
        // With autoInitialize true the framework marks the account syncable itself for initialize
        // requests rather than passing them to onPerformSync.
        super(context, true);
        Preconditions.checkNotNull(context, (Object)"context can't be null");
        Preconditions.checkNotNull((Object)youTubeApplication, (Object)"youTubeApplication can't be null");
        this.context = context;
        this.application = youTubeApplication;
        this.accountManager = AccountManager.get((Context)context);
        this.preferences = context.getSharedPreferences("youtube", Context.MODE_PRIVATE);
        this.latch = new CountDownLatch(1);
    }

    public static void applySavedPolicy(YouTubeApplication youTubeApplication) {
        // An unset flag counts as false, so sync ends up cleared from all accounts.
        boolean enabled = youTubeApplication.getPreferences().getBoolean("autosync_policy", false);
        AutoSyncAdapter.updateSyncPolicy(youTubeApplication, enabled);
    }

    public static boolean isSyncEnabled(Context context) {
        // Example: with autosync_policy true but user_account missing or empty, getSavedAccount
        // returns null and the result is false.
        return context.getSharedPreferences("youtube", Context.MODE_PRIVATE).getBoolean("autosync_policy", false) && AutoSyncAdapter.getSavedAccount(context) != null;
    }

    @Override
    public final void onPerformSync(Account account, Bundle bundle, String string, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        AppServices services = this.application.getComponents().services;
        // Sync is switched off again after a run for an account that the policy no longer covers
        if (!AutoSyncAdapter.isSyncEnabled(this.context) || !account.equals(AutoSyncAdapter.getSavedAccount(this.context))) {
            AutoSyncAdapter.disableSync(account);
        }
    }

    /**
     * Sync is first turned off for every account on the device, so at most the current user's
     * account is left syncable. With enabled false it stays off everywhere.
     */
    public static void updateSyncPolicy(YouTubeApplication youTubeApplication, boolean enabled) {
        AutoSyncAdapter.disableSyncForAllAccounts(youTubeApplication);
        if (enabled) {
            // The account name comes from the application here, while onPerformSync and
            // isSyncEnabled compare against the name saved in preferences.
            Account account = AutoSyncAdapter.accountFromName(youTubeApplication.getUserAccountName());
            if (account != null) {
                // Syncable 1 and automatic sync on, then one sync is requested at once with empty
                // extras.
                ContentResolver.setIsSyncable((Account)account, (String)"com.google.android.youtubexrdv.autosync", (int)1);
                ContentResolver.setSyncAutomatically((Account)account, (String)"com.google.android.youtubexrdv.autosync", (boolean)true);
                ContentResolver.requestSync((Account)account, (String)"com.google.android.youtubexrdv.autosync", (Bundle)Bundle.EMPTY);
            }
        }
    }

    public static Account getSavedAccount(Context context) {
        return AutoSyncAdapter.accountFromName(context.getSharedPreferences("youtube", Context.MODE_PRIVATE).getString("user_account", null));
    }

    /**
     * A null or empty name gives null; any other name becomes a com.google account without
     * checking that AccountManager knows it.
     */
    private static Account accountFromName(String accountName) {
        if (accountName != null && accountName.length() != 0) {
            return new Account(accountName, "com.google");
        }
        return null;
    }

    public static void disableSyncForAllAccounts(Context context) {
        // Every account on the device is covered, whatever its type.
        Account[] arraccount = AccountManager.get((Context)context).getAccounts();
        int n = arraccount.length;
        int n2 = 0;
        while (n2 < n) {
            Account account = arraccount[n2];
            AutoSyncAdapter.disableSync(account);
            ++n2;
        }
    }

    private static void disableSync(Account account) {
        // A sync already queued or running is cancelled before the account is marked not syncable
        // and automatic sync is turned off.
        ContentResolver.cancelSync((Account)account, (String)"com.google.android.youtubexrdv.autosync");
        ContentResolver.setIsSyncable((Account)account, (String)"com.google.android.youtubexrdv.autosync", (int)0);
        ContentResolver.setSyncAutomatically((Account)account, (String)"com.google.android.youtubexrdv.autosync", (boolean)false);
    }
}
