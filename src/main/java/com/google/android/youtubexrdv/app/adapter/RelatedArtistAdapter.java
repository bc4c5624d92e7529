/*
 * Builds a ListAdapter on the related_artist_item layout. Its renderer looks up the artist_name
 * view once per holder and writes each ArtistBundle.Related's name into it on every bind.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.ArtistBundle;

/**
 * Related artists, each an ArtistBundle.Related shown by its name.
 */
public final class RelatedArtistAdapter extends ListAdapter {
    public RelatedArtistAdapter(Activity activity) {
        super(activity, R.layout.related_artist_item, new BaseRendererFactory() {
            @Override
            public ItemViewHolder createHolder(final View contentView, ViewGroup parent) {
                // The layout must contain R.id.artist_name; otherwise name is null and bind throws
                // NullPointerException.
                final TextView name = (TextView) contentView.findViewById(R.id.artist_name);
                return new ItemViewHolder() {
                    @Override
                    public View bind(int index, Object item) {
                        // Items must be ArtistBundle.Related, or the cast throws
                        // ClassCastException.
                        name.setText(((ArtistBundle.Related) item).name);
                        return contentView;
                    }
                };
            }
        });
    }
}
