package com.google.android.youtubexrdv.app.compat;

/**
 * An activity whose options menu has a Home item.
 */
public interface OptionsMenuHost {
  /** True when the Home press is handled. */
  boolean onHomePressed();
}
