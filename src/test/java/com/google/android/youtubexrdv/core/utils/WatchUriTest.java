/*
 * Tests parsing of watch links by WatchUri.parse and IntentHelper.parseWatchUri into video ids, a
 * start time in milliseconds and a playlist index. parseWatchUri returns null for a link that
 * isn't a watch link or has no video id, while WatchUri.parse throws ParseException when t can't
 * be read.
 */
package com.google.android.youtubexrdv.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WatchUriTest {
  @Test
  public void watchLinkGivesIdsStartTimeAndPlaylistIndex() throws Exception {
    WatchUri one = WatchUri.parse(Uri.parse("http://videos.example/watch?v=abc&t=1m30s&index=3"));
    assertEquals(Arrays.asList("abc"), one.videoIds);
    // t=1m30s is 90 seconds, so 90000 ms; index=3 becomes the playlist index.
    assertEquals(90000, one.startTime);
    assertEquals(3, one.playlistIndex);

    // video_ids is split on commas, and t may sit in the fragment: 45 seconds gives 45000 ms, and
    // no index gives 0.
    WatchUri several = IntentHelper.parseWatchUri(Uri.parse("https://m.example/watch_videos?video_ids=a,b,c#t=45"));
    assertEquals(Arrays.asList("a", "b", "c"), several.videoIds);
    assertEquals(45000, several.startTime);
    assertEquals(0, several.playlistIndex);
  }

  @Test
  public void linksThatAreNoWatchLinksAreRefused() {
    assertNull(IntentHelper.parseWatchUri(Uri.parse("http://videos.example/results?q=cats")));
    assertNull(IntentHelper.parseWatchUri(Uri.parse("http://videos.example/watch?t=10")));
    try {
      // "soon" is no time, so parsing must throw.
      WatchUri.parse(Uri.parse("http://videos.example/watch?v=abc&t=soon"));
      fail();
    } catch (ParseException expected) {
    }
  }
}
