/*
 * Opens the playlist behind a tapped grid cell. The position is looked up in the same adapter that
 * fills the playlists grid, and the navigator opens that playlist's content URI.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.adapter.PlaylistAdapter;
import com.google.android.youtubexrdv.core.model.Playlist;

/*package*/ final class MyPlaylistClickListener implements AdapterView.OnItemClickListener {

    final MyChannelController controller;
    final PlaylistAdapter playlistAdapter;

    MyPlaylistClickListener(MyChannelController controller, PlaylistAdapter playlistAdapter) {
        this.controller = controller;
        this.playlistAdapter = playlistAdapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast assumes the adapter holds only Playlist items.
        Playlist item = (Playlist) playlistAdapter.getItem(position);
        controller.navigator.openPlaylist(item.contentUri, true);
    }
}
