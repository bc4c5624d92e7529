package com.google.android.youtubexrdv.app.ui;

import com.google.android.youtubexrdv.core.model.Event;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets each video of an activity feed through once: a later event about a video already shown is
 * dropped. Events without a video always pass.
 */
public final class EventFilter {
    private final Set<String> videoIds = new HashSet<String>();

    public void clear() {
        videoIds.clear();
    }

    public boolean matches(Event event) {
        return !event.targetIsVideo() || videoIds.add(event.targetVideo.id);
    }
}
