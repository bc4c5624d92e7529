package com.google.android.youtubexrdv.app.honeycomb.phone;

/**
 * Rebuilds a pre-Honeycomb screen's hand-built menu once for every run of invalidations, then
 * lets the next invalidation post again.
 */
final class MenuRefresher implements Runnable {
    private final YouTubeActivity activity;

    MenuRefresher(YouTubeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postedCompat = false;
        activity.refreshOptionsMenu();
    }
}
