/*
 * Parses a watch link into its video IDs, a start time in milliseconds and a playlist index, and
 * throws ParseException for anything else. parse picks the IDs by path, then reads the start time
 * from the query or, failing that, from a "t=" fragment. Both numbers go through parseInt, which
 * treats a missing value as 0.
 */
package com.google.android.youtubexrdv.core.utils;

import android.net.Uri;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A watch link: "/watch?v=ID" or "/watch_videos?video_ids=ID1,ID2", on any host. "t" (in the query
 * or the fragment) gives the start time as seconds or as "1h2m3s", and "index" the position in a
 * playlist.
 */
public class WatchUri {
  /**
   * Hours, minutes and seconds are each optional, and a bare number counts as seconds; "1h2m3s"
   * gives groups 1, 2 and 3, while "90" fills only the seconds group with 90.
   */
  private static final Pattern TIME = Pattern.compile("(?:(\\d+)h)?(?:(\\d+)m)?(?:(\\d+)s?)?");

  public final List<String> videoIds;
  /** In ms. */
  public final int startTime;
  public final int playlistIndex;

  protected WatchUri(List<String> videoIds, int startTime, int playlistIndex) {
    this.videoIds = videoIds;
    this.startTime = startTime;
    this.playlistIndex = playlistIndex;
  }

  public static WatchUri parse(Uri uri) throws ParseException {
    if (uri == null || !uri.isHierarchical() || uri.getPath() == null) {
      throw new ParseException("not a watch URI: " + uri, 0);
    }
    List<String> ids = new ArrayList<String>();
    String path = uri.getPath();
    if (path.equals("/watch") && !Util.isEmpty(uri.getQueryParameter("v"))) {
      ids.add(uri.getQueryParameter("v"));
    } else if (path.equals("/watch_videos") && !Util.isEmpty(uri.getQueryParameter("video_ids"))) {
      ids.addAll(Arrays.asList(uri.getQueryParameter("video_ids").split(",")));
    } else {
      throw new ParseException("not a watch URI: " + uri, 0);
    }
    String time = uri.getQueryParameter("t");
    String fragment = uri.getFragment();
    // The query's t takes priority, and the fragment is read only when the query has none.
    if (time == null && fragment != null && fragment.startsWith("t=")) {
      time = fragment.substring(2);
    }
    return new WatchUri(ids, time == null ? 0 : parseTime(time), parseInt(uri.getQueryParameter("index")));
  }

  private static int parseTime(String time) throws ParseException {
    Matcher m = TIME.matcher(time);
    // Because every group is optional, the empty string would match, so it is rejected separately.
    if (time.length() == 0 || !m.matches()) {
      throw new ParseException("bad start time: " + time, 0);
    }
    // For example, "1h2m3s" becomes 3600 + 120 + 3 = 3723 seconds, returned as 3723000 ms.
    int seconds = parseInt(m.group(1)) * 3600 + parseInt(m.group(2)) * 60 + parseInt(m.group(3));
    return seconds * 1000;
  }

  private static int parseInt(String s) throws ParseException {
    try {
      return s == null ? 0 : Integer.parseInt(s);
    } catch (NumberFormatException e) {
      throw new ParseException("not a number: " + s, 0);
    }
  }
}
