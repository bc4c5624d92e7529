package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

/**
 * An item of an activity feed: someone did something to a target.
 */
public final class Event {
  public enum Action {
    VIDEO_UPLOADED, VIDEO_RECOMMENDED, VIDEO_LIKED, VIDEO_FAVORITED, VIDEO_COMMENTED,
    USER_SUBSCRIBED
  }

  public Action action;
  /** The profile URI of who acted. */
  public Uri subjectUri;
  public Uri target;
  /** The target video, when the target is one. */
  public Video targetVideo;

  public boolean targetIsVideo() {
    return targetVideo != null;
  }
}
