/*
 * Accepts only live events for which isLiveNow is true; any other item type fails the LiveEvent
 * cast.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.utils.ItemFilter;

final class LiveNowFilter implements ItemFilter {
    final LiveActivity activity;

    LiveNowFilter(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(Object item) {
        return ((LiveEvent) item).isLiveNow();
    }
}
