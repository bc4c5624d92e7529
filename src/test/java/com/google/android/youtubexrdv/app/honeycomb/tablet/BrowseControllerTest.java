/*
 * Tests the Categories tab of the tablet home. HomeActivity is opened with its categories intent
 * and kept in the screen field, so that a test can recreate it. Spinners are driven by
 * setSelection followed by settle, list items by tap, and the shown titles are compared in order.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import android.widget.Spinner;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The Categories tab of the tablet home: categories, standard feeds and live events. */
public class BrowseControllerTest extends TabletScreens {
  /**
   * Held so that the rotation step can recreate the same activity through its controller.
   */
  private ActivityController<HomeActivity> screen;

  private HomeActivity browse() throws Exception {
    screen = open(HomeActivity.class,
        HomeActivity.createCategoriesIntent(AppLauncher.application()));
    return screen.get();
  }

  private static void select(HomeActivity home, int spinnerId, int position) throws Exception {
    ((Spinner) home.findViewById(spinnerId)).setSelection(position);
    // Lets the spinner's selection handling run and the chosen feed load before the titles are
    // read.
    AppLauncher.settle();
  }

  @Test
  public void categoriesAndFiltersChooseTheFeedRestoredOnRotationAndATapOpensWatch()
      throws Exception {
    HomeActivity home = browse();
    assertEquals(List.of("All categories", "Live", "Music", "Sports", "Comedy", "Science"),
        texts(home.findViewById(R.id.categories), R.id.text));
    assertEquals(List.of("How Rockets Land", "Morning Song", "Volcano in 3D", "Cat vs Cucumber",
        "Evening Song", "Kitchen Chemistry", "Cup Final Highlights", "Skate Tricks"),
        titles(home.findViewById(R.id.videos)));

    // Position 5 is "Science", which narrows the grid to that category's three videos.
    tap(home.findViewById(R.id.categories), 5);
    assertEquals(List.of("How Rockets Land", "Volcano in 3D", "Kitchen Chemistry"),
        titles(home.findViewById(R.id.videos)));
    select(home, R.id.time_filter, 3);
    select(home, R.id.standard_feed_filter, 1);
    List<String> science = List.of("How Rockets Land", "Night Sky Timelapse", "Volcano in 3D",
        "Tiny Robots", "Kitchen Chemistry");
    assertEquals(science, titles(home.findViewById(R.id.videos)));

    // recreate() destroys and rebuilds the activity as a configuration change does. The category
    // and both filters must survive it, so the same five titles come back.
    home = screen.recreate().get();
    AppLauncher.settle();
    assertEquals(science, titles(home.findViewById(R.id.videos)));
    // Position 1 of the restored list is "Night Sky Timelapse", which must play v18.
    tap(home.findViewById(R.id.videos), 1);
    assertEquals("v18", watched(home));
  }

  @Test
  public void liveCategoryListsThePlayableEventsOfEachLiveFilterWithTheirBadges()
      throws Exception {
    HomeActivity home = browse();
    // Position 1 is "Live", which swaps the video grid for the live events list.
    tap(home.findViewById(R.id.categories), 1);
    View live = home.findViewById(R.id.live_events);
    assertTrue(live.isShown());
    assertFalse(home.findViewById(R.id.videos).isShown());
    assertEquals(List.of("City Marathon Live"), titles(live));
    assertTrue(live.findViewById(R.id.badge_live_now).isShown());
    // The HD badge is found by its "hd" tag rather than by an id.
    assertTrue(live.findViewWithTag("hd").isShown());

    // Each live filter position lists one event. Position 1 hides the live-now badge, and position
    // 2 hides the HD badge.
    select(home, R.id.live_feed_filter, 1);
    assertEquals(List.of("Derby Kick-off"), titles(live));
    assertFalse(live.findViewById(R.id.badge_live_now).isShown());
    select(home, R.id.live_feed_filter, 2);
    assertEquals(List.of("Chess Finals Replay"), titles(live));
    assertFalse(live.findViewWithTag("hd").isShown());
    tap(live, 0);
    assertEquals("v09", watched(home));
  }
}
