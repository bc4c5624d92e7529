package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

import java.util.List;
import java.util.Set;

/**
 * A video entry of a feed, with the server URIs that lead on from it.
 */
public final class Video {
  /** Where a video's 3D flag comes from. */
  public enum ThreeDSource {
    NONE, DECLARED, UPLOADED
  }

  /** Whether a video can be played. */
  public enum State {
    PLAYABLE
  }

  public String id;
  public String title;
  /** The owner's username. */
  public String owner;
  public String ownerDisplayName;
  public Uri ownerUri;
  /** In seconds; 0 while live. */
  public int duration;
  /** The entry's own URI in the feed it came from; a delete on it removes the entry. */
  public Uri editUri;
  /** Null when comments are disabled. */
  public Uri commentsUri;
  public Uri relatedUri;
  /** Null when the video can't be watched. */
  public Uri watchUri;
  public Uri thumbnailUri;
  public Uri defaultThumbnailUri;
  /** In ms since the epoch. */
  public long uploadedDate;
  public boolean isHd;
  public boolean is3d;
  public ThreeDSource threeDSource = ThreeDSource.NONE;
  public boolean moderatedAutoplay;
  public boolean live;
  public boolean music;
  public Set<Stream> streams;
  /** Where the ad to play before the video is served; null for none. */
  public String adTagUri;
  /** Null when the video has no captions. */
  public List<SubtitleTrack> subtitleTracks;
  public State state = State.PLAYABLE;

  public boolean isLive() {
    return live;
  }

  /** Only a video whose owner is known can carry its owner's branding. */
  public boolean couldHaveBranding() {
    return owner != null && owner.length() > 0;
  }

  public boolean couldBeMusicVideo() {
    return music;
  }

  @Override
  public String toString() {
    return "Video[" + id + "]";
  }
}
