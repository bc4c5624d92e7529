package com.google.android.youtubexrdv.core.model;

import java.util.List;

/**
 * An artist's track videos and the artists related to it.
 */
public final class ArtistBundle {
  /** An artist related to the bundle's. */
  public static final class Related {
    public String id;
    public String name;
  }

  public List<MusicVideo> artistTape;
  public List<Related> related;
}
