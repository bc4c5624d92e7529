package com.google.android.youtubexrdv.app.prefetch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when a prefetch run ends, so that the lists redraw their rows. Video rows
 * take one, or null, in their constructor.
 */
public class PrefetchManager {
    private final List<PrefetchListener> listeners = new CopyOnWriteArrayList<PrefetchListener>();

    public void addListener(PrefetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PrefetchListener listener) {
        listeners.remove(listener);
    }

    void notifyPrefetchChanged() {
        for (PrefetchListener listener : listeners) {
            listener.onPrefetchChanged();
        }
    }
}
