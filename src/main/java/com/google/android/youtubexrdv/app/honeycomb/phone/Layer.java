package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * One screen of the phone home, shown in its content area while its guide entry is selected. The
 * home creates it, then calls onCreate once, onStart/onStop and onResume/onPause with its own
 * lifecycle, onShow/onHide while it is the one shown, and onActivated/onDeactivated as the guide
 * closes and opens over it.
 */
public abstract class Layer {
    protected final YouTubeActivity activity;
    private View view;

    public Layer(YouTubeActivity activity) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    }

    /**
     * The view the home shows; by default an empty frame, which getContainer also returns.
     */
    public View getView() {
        if (view == null) {
            view = new FrameLayout(activity);
        }
        return view;
    }

    /**
     * The group that a layer inflates its content into.
     */
    protected View getContainer() {
        return getView();
    }

    /**
     * The action bar title while shown, or null for the entry's own label.
     */
    public String getTitle() {
        return null;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onActivated() {
    }

    public void onDeactivated() {
    }

    /**
     * Reloads when a setting that the layer reads has changed since it was shown.
     */
    public void refreshIfChanged() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * A dialog that the layer shows by id, or null for ids it does not own.
     */
    public Dialog createDialog(int id) {
        return null;
    }
}
