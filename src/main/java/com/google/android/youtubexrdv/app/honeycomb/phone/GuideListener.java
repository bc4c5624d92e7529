package com.google.android.youtubexrdv.app.honeycomb.phone;

/**
 * Host-side callbacks for guide selection, the guide showing and hiding, refresh requests and
 * feed readiness.
 */
public interface GuideListener {
    boolean onItemSelected(String key, boolean fromUser);

    void onGuideShown();

    void onGuideHidden();

    void onRefreshRequested();

    void onFeedReady();
}
