/*
 * Static argument checks that throw on a bad value and otherwise return their input, so a check
 * can wrap an expression inline.
 */
package com.google.android.youtubexrdv.core.utils;

/**
 * Argument checks.
 */
public final class Preconditions {
  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T checkNotNull(T reference, Object message) {
    if (reference == null) {
      // String.valueOf lets the message be any object, and a null message gives the text "null".
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }

  public static String checkNotEmpty(String s, Object message) {
    if (s == null || s.length() == 0) {
      throw new IllegalArgumentException(String.valueOf(message));
    }
    return s;
  }
}
