/*
 * Accepts live events whose status is COMPLETED and whose video has a nonzero duration, so
 * finished events with no recorded length are left out.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.core.model.LiveEvent;
import com.google.android.youtubexrdv.core.utils.ItemFilter;

final class CompletedEventFilter implements ItemFilter {
    final LiveActivity activity;

    CompletedEventFilter(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(Object item) {
        LiveEvent event = (LiveEvent) item;
        return event.status == LiveEvent.Status.COMPLETED && event.video.duration != 0;
    }
}
