package com.google.android.youtubexrdv;

/**
 * Attribute sets read from styles, as aapt would list them for declared styleables.
 */
public final class Styleables {
  /** Index 0: the bar's height. */
  public static final int[] SUPPORT_ACTION_BAR = {android.R.attr.height};

  private Styleables() {
  }
}
