package com.google.android.youtubexrdv.core.utils;

/**
 * The wall clock. Subclasses may replace it.
 */
public class Clock {
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
