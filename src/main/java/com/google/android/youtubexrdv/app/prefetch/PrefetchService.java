package com.google.android.youtubexrdv.app.prefetch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.youtubexrdv.app.YouTubeApplication;

/**
 * Takes a list's request for a prefetch run. No video is stored for offline watching here, so a run
 * ends at once and tells the app's PrefetchManager that it is done.
 */
public final class PrefetchService extends Service {
    public static void requestPrefetch(Context context) {
        context.startService(new Intent(context, PrefetchService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ((YouTubeApplication) getApplication()).getPrefetchManager().notifyPrefetchChanged();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
