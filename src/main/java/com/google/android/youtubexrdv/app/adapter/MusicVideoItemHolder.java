/*
 * Sets the artist name of a MusicVideo item in R.id.artist_name and returns the row view; the
 * renderer argument is not kept.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.MusicVideo;

/**
 * The track half of a MusicVideoPairHolder's row: the artist's name.
 */
final class MusicVideoItemHolder implements ItemViewHolder {
    private final View view;
    private final TextView artistName;

    MusicVideoItemHolder(MusicVideoPairRenderer renderer, View view) {
        this.view = view;
        // Found once per row view, so the layout must contain R.id.artist_name.
        this.artistName = (TextView) view.findViewById(R.id.artist_name);
    }

    @Override
    public View bind(int index, Object item) {
        artistName.setText(((MusicVideo) item).artistName);
        return view;
    }
}
