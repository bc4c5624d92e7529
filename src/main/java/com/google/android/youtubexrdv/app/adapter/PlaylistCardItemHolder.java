/*
 * Binds a Playlist into a card row by setting its title text, then returns the card view captured
 * when the holder was created.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtubexrdv.core.model.Playlist;

final class PlaylistCardItemHolder implements ItemViewHolder {
    final PlaylistCardViewHolderFactory factory;
    final TextView titleView;
    final View itemView;

    PlaylistCardItemHolder(PlaylistCardViewHolderFactory factory, TextView title, View view) {
        this.factory = factory;
        this.titleView = title;
        this.itemView = view;
    }

    @Override
    public final View bind(int index, Object item) {
        Playlist playlist = (Playlist) item;
        // findViewById yields null when the layout has no title view; in that case the title step
        // is skipped and only the view is returned.
        if (this.titleView != null) {
            this.titleView.setText(playlist.title);
        }
        return itemView;
    }

}
