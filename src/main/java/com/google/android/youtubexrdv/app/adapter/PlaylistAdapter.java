/*
 * Binds playlist cells for a ThumbnailAdapter, reusing recycled rows and filling in the title and
 * either the loaded thumbnail or a placeholder.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.adapter.ThumbnailAdapter;
import com.google.android.youtubexrdv.core.model.Playlist;

/**
 * Playlist cells: the title, and the thumbnail set for the playlist's contentUri.
 */
public final class PlaylistAdapter extends ThumbnailAdapter {
    private final LayoutInflater inflater;

    public PlaylistAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates without attaching to parent, because the list view adds the returned row
        // itself.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.default_playlist_item, parent, false);
        // Items must be Playlist objects, or the cast throws ClassCastException.
        Playlist playlist = (Playlist) getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(playlist.title);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        // Both branches set an image, so a recycled row never keeps the previous playlist's
        // bitmap.
        if (hasThumbnail(playlist.contentUri)) {
            thumbnail.setImageBitmap(getThumbnail(playlist.contentUri));
        } else {
            thumbnail.setImageResource(R.drawable.ic_no_thumb);
        }
        return view;
    }
}
