package com.google.android.youtubexrdv.app.honeycomb.phone;

/**
 * Host-side callbacks for guide selection, refresh requests and feed readiness.
 */
public interface GuideListener {
    boolean onGuideSelected(String key, boolean fromUser);

    void onRefreshRequested();

    void onFeedReady();
}
