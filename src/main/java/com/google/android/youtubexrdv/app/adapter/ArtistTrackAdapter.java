package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;

import java.util.List;

/**
 * An artist's tracks, each a Pair of the MusicVideo and its Video.
 */
public final class ArtistTrackAdapter extends ListAdapter {
    public ArtistTrackAdapter(Activity activity, int layoutRes, ArtistTrackRenderer renderer) {
        super(activity, layoutRes, renderer);
    }

    public void addItems(List tracks) {
        addAll(tracks);
    }
}
