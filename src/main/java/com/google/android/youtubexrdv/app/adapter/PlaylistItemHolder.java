/*
 * Binds a Playlist into a row by setting its title text, then returns the playlist view captured
 * when the holder was created.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtubexrdv.core.model.Playlist;

final class PlaylistItemHolder implements ItemViewHolder {
    final PlaylistViewHolderFactory factory;
    final TextView titleView;
    final View itemView;

    PlaylistItemHolder(PlaylistViewHolderFactory factory, TextView title, View view) {
        this.factory = factory;
        this.titleView = title;
        this.itemView = view;
    }

    @Override
    public final View bind(int index, Object item) {
        Playlist playlist = (Playlist) item;
        // A null title view, meaning the layout had no title id, skips the text step; the view is
        // still returned.
        if (this.titleView != null) {
            this.titleView.setText(playlist.title);
        }
        return itemView;
    }

}
