package com.google.android.youtubexrdv.app.ui;

/**
 * A part of the video's details that the info section can show; it has only the one.
 */
public enum InfoSection {
  DETAILS
}
