package com.google.android.youtubexrdv.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.youtubexrdv.core.model.Video;

import java.text.ParseException;

public final class IntentHelper {
  private IntentHelper() {
  }

  /** Null when the URI is not a watch link. */
  public static WatchUri parseWatchUri(Uri uri) {
    try {
      return WatchUri.parse(uri);
    } catch (ParseException e) {
      return null;
    }
  }

  /** Shares the video's title and watch link as text. */
  public static Intent createShareIntent(Context context, Video video) {
    return new Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, video.title)
        .putExtra(Intent.EXTRA_TEXT, String.valueOf(video.watchUri));
  }
}
