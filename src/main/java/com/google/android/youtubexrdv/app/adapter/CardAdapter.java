package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;

import com.google.android.youtubexrdv.R;

import java.util.List;

/**
 * The video cards of the tablet grids and carousel.
 */
public class CardAdapter extends ListAdapter {
    /** The screen that shows the cards. */
    public final Activity activity;

    CardAdapter(Activity activity, ItemRenderer renderer) {
        super(activity, R.layout.video_item, renderer);
        this.activity = activity;
    }

    public static CardAdapter create(Activity activity) {
        return new CardAdapter(activity, VideoItemRenderer.create(activity));
    }

    /**
     * Cards drawn by renderer, starting with entries.
     */
    public static CardAdapter create(Activity activity, List entries, ItemRenderer renderer) {
        CardAdapter adapter = new CardAdapter(activity, renderer);
        adapter.addAll(entries);
        return adapter;
    }
}
