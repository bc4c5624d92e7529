/*
 * Opens the playlist at a clicked grid position by looking it up in the shared PlaylistAdapter and
 * handing its contentUri to the channel's navigator.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.adapter.PlaylistAdapter;
import com.google.android.youtubexrdv.core.model.Playlist;

final class PlaylistClickListener
    implements AdapterView.OnItemClickListener {

  final ChannelController channel;
  final PlaylistAdapter playlistAdapter;
  PlaylistClickListener(ChannelController channel, PlaylistAdapter playlistAdapter) {
    this.channel = channel;
    this.playlistAdapter = playlistAdapter;
  }

  @Override
  public final void onItemClick(AdapterView adapterView,
      View view, int index, long itemId) {

    // Uses the position, not itemId, so grid positions must match adapter positions.
    Playlist playlist = (Playlist) playlistAdapter.getItem(index);
    channel.navigator.openUri(playlist.contentUri, false);
  }

}
