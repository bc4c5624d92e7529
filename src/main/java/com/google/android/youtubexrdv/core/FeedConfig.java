package com.google.android.youtubexrdv.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

/**
 * How feed rows look: the typeface of their text and whether they show the owner line.
 */
public final class FeedConfig {
  /** Source option: the row names the video's owner. */
  public static final int SHOW_OWNER = 1;

  /**
   * What a VideoRowRenderer needs to draw its rows.
   */
  public static final class RowOptions {
    public final Typeface typeface;

    RowOptions(Typeface typeface) {
      this.typeface = typeface;
    }
  }

  private final Context context;
  private final Typeface typeface;

  public FeedConfig(Context context) {
    this.context = context;
    this.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
  }

  public Typeface getTypeface() {
    return typeface;
  }

  /**
   * Rows on large screens have room for the owner line.
   */
  public boolean shouldShowDetails() {
    return context.getResources().getConfiguration()
        .isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
  }

  /**
   * The options of FeedSource.setOptions.
   */
  public int getSourceOptions() {
    return SHOW_OWNER;
  }

  public RowOptions getRowOptions(Context context) {
    return new RowOptions(typeface);
  }
}
