package com.google.android.youtubexrdv.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Locale;

/**
 * Small static helpers.
 */
public final class Util {
  private Util() {
  }

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  /** The dual-screen handheld ("s2"), whose screens are 480 px high and which is held landscape. */
  public static boolean isS2Device() {
    return "s2".equalsIgnoreCase(Build.DEVICE);
  }

  /** The compact s2_* layouts are used on the s2 device. */
  public static boolean useS2Layout() {
    return isS2Device();
  }

  public static boolean isLandscapeOnly() {
    return isS2Device();
  }

  public static boolean isLargeScreen(Context context) {
    int size = context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /** In pixels, for the current orientation. */
  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  /** The country of the user's locale, as the region of regional feeds and categories. */
  public static String getRegion(Context context) {
    return normalizeCountryCode(context.getResources().getConfiguration().locale.getCountry());
  }

  public static String normalizeCountryCode(String country) {
    return country == null ? null : country.trim().toUpperCase(Locale.US);
  }

  /** Lower case, with the ISO 639 codes that Java's old locales still give replaced by the new. */
  public static String normalizeLanguageCode(String language) {
    if (language == null) {
      return null;
    }
    String code = language.trim().toLowerCase(Locale.US);
    if (code.equals("iw")) {
      return "he";
    } else if (code.equals("in")) {
      return "id";
    } else if (code.equals("ji")) {
      return "yi";
    }
    return code;
  }

  public static void showToast(Context context, int resId, int duration) {
    Toast.makeText(context, resId, duration).show();
  }

  public static <T> T[] copyOf(T[] original, int newLength) {
    return Arrays.copyOf(original, newLength);
  }

  public static boolean equal(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  /** "m:ss", or "h:mm:ss" from an hour up. */
  public static String formatDuration(int seconds) {
    int hours = seconds / 3600;
    int minutes = (seconds / 60) % 60;
    int secs = seconds % 60;
    return hours > 0
        ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        : String.format(Locale.US, "%d:%02d", minutes, secs);
  }
}
