package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;

/**
 * A layer whose content is inflated into its layer view, a FrameLayout.
 */
public abstract class BaseLayer extends Layer {
    public BaseLayer(YouTubeActivity activity) {
        super(activity);
    }

    protected final View getLayerView() {
        return getContainer();
    }
}
