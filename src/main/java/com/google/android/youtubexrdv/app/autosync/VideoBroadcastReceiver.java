/*
 * When auto sync is enabled, stores the broadcast's data uri as a row in the auto-sync video
 * provider with sync_ongoing 0, tells observers of the provider's uri about the change, and
 * requests a sync for the saved account.
 */
package com.google.android.youtubexrdv.app.autosync;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.autosync.AutoSyncVideoProvider;

public final class VideoBroadcastReceiver
extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        L.debug();
        if (!AutoSyncAdapter.isSyncEnabled(context)) {
            return;
        }
        ContentValues contentValues = new ContentValues(1);
        // The intent must carry data; without it getData() returns null and this line throws
        // NullPointerException.
        contentValues.put("video_uri", intent.getData().toString());
        contentValues.put("sync_ongoing", Integer.valueOf(0));
        context.getContentResolver().insert(AutoSyncVideoProvider.CONTENT_URI, contentValues);
        // A null observer means every registered observer of the content uri is told about the
        // insert.
        context.getContentResolver().notifyChange(AutoSyncVideoProvider.CONTENT_URI, null);
        Account account = AutoSyncAdapter.getSavedAccount(context);
        // isSyncEnabled already needed a saved account, but the preference is read again here and
        // may have changed since.
        if (account != null) {
            ContentResolver.requestSync(account, "com.google.android.youtubexrdv.autosync", Bundle.EMPTY);
        }
    }
}
