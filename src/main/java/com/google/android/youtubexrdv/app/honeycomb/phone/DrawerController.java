package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;
import android.view.View;

import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * The content of a drawer that slides over a screen: its view, and the hooks that the screen calls
 * with its own lifecycle and as the drawer is shown and hidden.
 */
public abstract class DrawerController {
    protected final YouTubeActivity activity;
    protected final Activity context;

    public DrawerController(YouTubeActivity activity) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.context = activity;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public abstract View getView();

    /**
     * The action bar title while the drawer is shown, or 0 for none.
     */
    public abstract int getTitleId();

    public abstract void onShown();

    public abstract void onHidden();
}
