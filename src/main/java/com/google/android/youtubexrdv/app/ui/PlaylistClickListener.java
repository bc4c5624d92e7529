package com.google.android.youtubexrdv.app.ui;

import com.google.android.youtubexrdv.core.model.Playlist;

/**
 * Told of a tap on a playlist of a list.
 */
public interface PlaylistClickListener {
    void onPlaylistClick(Playlist playlist);
}
