/*
 * Builds a PlaylistCardItemHolder for each inflated row from the playlist_item view and the title
 * TextView inside it.
 */
package com.google.android.youtubexrdv.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.utils.Preconditions;

final class PlaylistCardViewHolderFactory extends BaseRendererFactory {
    final Context context;

    PlaylistCardViewHolderFactory(Context context) {
        this.context = context;
    }

    @Override
    public final ItemViewHolder createHolder(View view, ViewGroup container) {
        Preconditions.checkNotNull(context, "context cannot be null");
        // The row layout must contain playlist_item, because the next line calls findViewById on
        // whatever this lookup returns.
        View playlistView = view.findViewById(R.id.playlist_item);
        TextView title = (TextView) playlistView.findViewById(R.id.title);
        return new PlaylistCardItemHolder(this, title, playlistView);
    }
}
