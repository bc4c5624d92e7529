/*
 * Checks that the home feed and watch later screens each start PrefetchService once their list has
 * loaded, and that running the service makes the list's adapter report a change. prefetchRedraws
 * takes the service intent the screen started and attaches an observer to the adapter of the list
 * view's first child. It then runs the service synchronously with that same intent and reports
 * whether the observer fired.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.prefetch.PrefetchService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Feed and Watch later ask for a prefetch once loaded, and redraw their rows when it ends. */
public class PrefetchTest extends PhoneScreens {
  /** Runs the prefetch that the screen asked for, as the system would; true if the rows redrew. */
  private static boolean prefetchRedraws(View list) {
    // Reads the first service start recorded since the last clear, which must be the screen's
    // prefetch request.
    Intent prefetch = shadowOf(AppLauncher.application()).getNextStartedService();
    // Clearing the recorded starts means the next screen's check sees only its own request.
    shadowOf(AppLauncher.application()).clearStartedServices();
    assertEquals(PrefetchService.class.getName(), prefetch.getComponent().getClassName());
    // A one-element array, because the anonymous observer can only write through an effectively
    // final local.
    boolean[] redrawn = {false};
    ((AbsListView) ((ViewGroup) list).getChildAt(0)).getAdapter()
        .registerDataSetObserver(new DataSetObserver() {
          @Override
          public void onChanged() {
            redrawn[0] = true;
          }
        });
    // The observer is attached before the service is built, so only a change notified while the
    // command runs on the test thread counts; startCommand passes flags 0 and start id 1.
    Robolectric.buildService(PrefetchService.class, prefetch).create().startCommand(0, 1);
    return redrawn[0];
  }

  @Test
  public void theFeedAndWatchLaterAskForAPrefetchAfterLoadingAndRedrawWhenItEnds() throws Exception {
    HomeActivity home = open(HomeActivity.class, Navigator::goHome);
    // The prefetch is checked on each screen right after it opens, so watch later's request is not
    // confused with home's.
    assertTrue(prefetchRedraws(home.findViewById(R.id.highlights)));
    WatchLaterActivity later = open(WatchLaterActivity.class, Navigator::showWatchLater);
    assertTrue(prefetchRedraws(later.findViewById(R.id.watch_later)));
  }
}
