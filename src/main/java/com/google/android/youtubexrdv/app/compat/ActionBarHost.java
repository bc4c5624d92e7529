package com.google.android.youtubexrdv.app.compat;

/**
 * An activity that keeps its own SupportActionBar.
 */
public interface ActionBarHost {
  SupportActionBar getSupportActionBar();

  /** Before Honeycomb the overlay is only recorded, and the host reports it here. */
  boolean isActionBarOverlayRequested();

  /** The view that holds the screen's content under the bar. */
  int getContentViewId();

  void supportInvalidateOptionsMenu();
}
