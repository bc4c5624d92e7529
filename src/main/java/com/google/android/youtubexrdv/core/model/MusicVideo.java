package com.google.android.youtubexrdv.core.model;

/**
 * A video that is a track by an artist.
 */
public final class MusicVideo {
  public String videoId;
  public String artistId;
  public String artistName;
  public String trackId;
}
