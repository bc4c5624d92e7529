package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

/**
 * One of the user's subscriptions.
 */
public final class Subscription {
  public enum Type {
    CHANNEL, USER, FAVORITES, PLAYLIST, QUERY
  }

  /** For a QUERY subscription, the search text. */
  public String title;
  public Uri channelUri;
  /** The target of a PLAYLIST subscription. */
  public Uri uri;
  /** The subscription's own URI; deleting it unsubscribes. */
  public Uri editUri;
  public Type type;
}
