package com.google.android.youtubexrdv.core.utils;

/**
 * Small static helpers.
 */
public final class Util {
  private Util() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }
}
