/*
 * A user's channel, filled by ReplyParser from a "profile" object. Fields absent from the reply
 * stay null.
 */
package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

/**
 * A user's channel.
 */
public final class UserProfile {
  /** The channel's URI. */
  public Uri uri;
  public Uri selfUri;
  public String username;
  public String displayUsername;
  public Uri thumbnailUri;
  public Uri uploadsUri;
  public Uri activityUri;
}
