/*
 * Tests the phone's browse screens: search results, the live tabs, a channel's uploads and a
 * channel-store category. Each test opens its screen through a Navigator call, using ListScreens'
 * open, then reads the rows' titles or texts from the paged view that the screen shows.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;

import org.junit.Test;

import java.util.List;

/** Search results, live events, a channel and a channel-store category on the phone. */
public class BrowseScreensTest extends ListScreens {
  @Test
  public void resultsAddARowToWatchLaterSignedIn() throws Exception {
    ResultsActivity results = open(ResultsActivity.class, n -> n.showResults("song"));
    assertEquals(List.of("Morning Song", "Evening Song", "Night Drive Song"),
        titles(results.findViewById(R.id.items)));
    // Opens row 1's menu and picks entry 0. The served watch-later list now begins with that row's
    // video, ahead of the two videos it already held.
    menu(results.findViewById(R.id.items), 1, 0);
    assertEquals(List.of("Evening Song", "How Rockets Land", "Night Sky Timelapse"),
        served(r -> r.watchLaterRequest(ALICE)));
  }

  @Test
  public void liveTabsShowTheEventsLiveNowAndThoseCompleted() throws Exception {
    LiveActivity live = open(LiveActivity.class, n -> n.showLive());
    assertEquals(List.of("City Marathon Live"), titles(live.findViewById(R.id.pages)));
    ((ViewGroup) live.findViewById(R.id.tabs)).getChildAt(1).performClick();
    AppLauncher.settle();
    assertEquals(List.of("Chess Finals Replay"), titles(live.findViewById(R.id.pages)));
  }

  @Test
  public void channelShowsItsUploads() throws Exception {
    // The channel URI points at the local test server, built from its base URL.
    ChannelActivity channel = open(ChannelActivity.class,
        n -> n.showChannel(Uri.parse(server.getBaseUrl() + "api/users/carol")));
    assertEquals(List.of("Morning Song", "Evening Song", "Night Drive Song"),
        titles(channel.findViewById(R.id.uploads)));
  }

  @Test
  public void categoryListsItsChannelsWithSubscribeButtons() throws Exception {
    // The category URI comes from the app's own request factory, so the screen asks for exactly
    // what the app would request.
    Uri music = AppLauncher.application().getRequestFactory().channelsRequest("Music").uri;
    ChannelStoreCategoryActivity category = open(ChannelStoreCategoryActivity.class,
        n -> n.showChannelStoreCategory(music, null));
    assertEquals(List.of("Bob Baker", "Carol Chords"),
        texts(category.findViewById(R.id.items), R.id.channel_name));
    // Row 1 is a channel row, and its subscribe button must be visible.
    assertTrue(list(category.findViewById(R.id.items)).getChildAt(1)
        .findViewById(R.id.subscribe_button).isShown());
  }
}
