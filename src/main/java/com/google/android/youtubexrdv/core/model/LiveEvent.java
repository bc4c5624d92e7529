package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

/**
 * A live broadcast and its video.
 */
public final class LiveEvent {
  public enum Status {
    PENDING, ACTIVE, COMPLETED
  }

  public Video video;
  public Uri selfUri;
  public Status status;
  /** Start and end in ms since the epoch. */
  public long start;
  public long end;

  public boolean isLiveNow() {
    return status == Status.ACTIVE;
  }

  public boolean isUpcoming() {
    return status == Status.PENDING;
  }

  /** Live now, or over and recorded. */
  public boolean isPlayable() {
    return status == Status.ACTIVE || (status == Status.COMPLETED && video.duration != 0);
  }
}
