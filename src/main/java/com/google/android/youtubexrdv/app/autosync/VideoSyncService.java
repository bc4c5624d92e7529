/*
 * Hands the system sync manager the binder of one AutoSyncAdapter, created on first bind with the
 * application context and the YouTubeApplication.
 */
package com.google.android.youtubexrdv.app.autosync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.youtubexrdv.app.YouTubeApplication;

public class VideoSyncService
extends Service {
    private AutoSyncAdapter syncAdapter = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Created once; later binds to the same service reuse the adapter.
        if (this.syncAdapter == null) {
            this.syncAdapter = new AutoSyncAdapter(this.getApplicationContext(), (YouTubeApplication)this.getApplication());
        }
        return this.syncAdapter.getSyncAdapterBinder();
    }
}
