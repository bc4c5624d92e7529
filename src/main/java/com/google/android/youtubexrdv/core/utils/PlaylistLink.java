package com.google.android.youtubexrdv.core.utils;

import android.net.Uri;

/**
 * A playlist link: "/playlist?list=ID", or "/watch?...&list=ID", which starts playing it.
 */
public final class PlaylistLink {
  public final String playlistId;
  public final boolean autoPlay;

  private PlaylistLink(String playlistId, boolean autoPlay) {
    this.playlistId = playlistId;
    this.autoPlay = autoPlay;
  }

  /** Null when the URI names no playlist. */
  public static PlaylistLink parse(Uri uri) {
    String id = uri.isHierarchical() ? uri.getQueryParameter("list") : null;
    if (Util.isEmpty(id)) {
      return null;
    }
    return new PlaylistLink(id, "/watch".equals(uri.getPath()));
  }
}
