package com.google.android.youtubexrdv.app.prefetch;

/**
 * Told when prefetched videos change, so that rows showing their state are redrawn. Listeners
 * override the callback under one of its three names; PrefetchManager calls the first.
 */
public interface PrefetchListener {
    default void onPrefetchChanged() {
        onPrefetchFinished();
    }

    default void onPrefetchFinished() {
        onDataChanged();
    }

    default void onDataChanged() {
    }
}
