/*
 * Builds a one-line status for a live event from its status and its start and end times, using
 * localized strings and the platform's date-and-time formatting.
 */
package com.google.android.youtubexrdv.core.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.model.LiveEvent;

public final class LiveEventFormatter {
  private LiveEventFormatter() {
  }

  /** "Live now", or when the event starts or ended. */
  public static CharSequence formatDetail(Context context, LiveEvent event) {
    int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
    switch (event.status) {
      case ACTIVE:
        return context.getString(R.string.live_now);
      case PENDING:
        return context.getString(R.string.live_starts, DateUtils.formatDateTime(context, event.start, flags));
      // Any status other than ACTIVE or PENDING is reported as ended, using the end time.
      default:
        return context.getString(R.string.live_ended, DateUtils.formatDateTime(context, event.end, flags));
    }
  }
}
