package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;

/**
 * The video cards of the grids on the tablet's own channel screen.
 */
public final class VideoAdapter extends CardAdapter {
    private VideoAdapter(Activity activity) {
        super(activity, VideoItemRenderer.create(activity));
    }

    public static VideoAdapter create(Activity activity) {
        return new VideoAdapter(activity);
    }
}
