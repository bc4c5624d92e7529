/*
 * Thin wrappers over android.util.Log that all use one tag; the no-argument forms log the calling
 * method's class and name instead of a message.
 */
package com.google.android.youtubexrdv.core;

import android.util.Log;

/**
 * The app's log. The calls without a message log where they were made from.
 */
public final class L {
  private static final String TAG = "VideoApp";

  private L() {
  }

  public static void debug() {
    Log.d(TAG, caller());
  }

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void trace() {
    Log.v(TAG, caller());
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void warning(String message) {
    warn(message);
  }

  public static void error() {
    Log.e(TAG, caller());
  }

  public static void error(String message, Throwable t) {
    Log.e(TAG, message, t);
  }

  private static String caller() {
    // Index 0 is caller() itself and 1 is debug, trace or error, so index 2 is the method that
    // called one of those.
    StackTraceElement e = new Throwable().getStackTrace()[2];
    return e.getClassName() + "." + e.getMethodName();
  }
}
