package com.google.android.youtubexrdv.core.model;

import android.net.Uri;

import java.util.List;

/**
 * One page of a feed.
 */
public final class Page {
  public int totalResults;
  /** 0 for an empty page. */
  public int elementsPerPage;
  /** The next page, or null on the last. */
  public Uri nextUri;
  public List<Object> entries;
}
