package com.google.android.youtubexrdv.core.utils;

import android.content.res.Resources;

import java.text.DateFormat;
import java.util.Date;

public final class DateUtil {
  private DateUtil() {
  }

  /** The date, in ms since the epoch, in the medium style of the resources' locale. */
  public static String format(long date, Resources resources) {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, resources.getConfiguration().locale)
        .format(new Date(date));
  }
}
