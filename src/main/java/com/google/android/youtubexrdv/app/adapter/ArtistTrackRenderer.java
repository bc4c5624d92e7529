package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;

import com.google.android.youtubexrdv.core.client.VideoStore;

/**
 * A MusicVideoPairRenderer, under the name the watch details use.
 */
public final class ArtistTrackRenderer extends MusicVideoPairRenderer {
    public ArtistTrackRenderer(Activity activity, VideoStore videoStore) {
        super(activity, videoStore);
    }
}
