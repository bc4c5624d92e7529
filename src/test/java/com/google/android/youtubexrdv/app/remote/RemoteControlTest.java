/*
 * Robolectric tests of the media route menu item and of how the remote control manager registers
 * screens as routes on the platform MediaRouter. The first test subclasses
 * MediaRouteVisibilityController so its hooks write into a local array, then checks visibility as
 * a screen is listed and search opens and closes. The second counts routes around two additions of
 * the same screen and reads the selected user route afterwards.
 */
package com.google.android.youtubexrdv.app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaRouter;

import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.compat.OptionsMenuWrapper;
import com.google.android.youtubexrdv.mediaroute.MediaRouteVisibilityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
  private final YouTubeApplication app = (YouTubeApplication) RuntimeEnvironment.getApplication();

  @Test
  public void mediaRouteItemShowsWhileAScreenIsListedAndSearchIsClosed() {
    // Slot 0 holds the last value passed to updateVisibility and slot 1 whether a remote is
    // connected; an array is used because the anonymous class can only capture effectively final
    // locals, but may change their elements.
    final boolean[] state = new boolean[2];
    MediaRouteVisibilityController item = new MediaRouteVisibilityController(app,
        MediaRouter.ROUTE_TYPE_USER | MediaRouter.ROUTE_TYPE_LIVE_AUDIO) {
      @Override
      protected void updateVisibility(boolean shouldBeVisible) {
        state[0] = shouldBeVisible;
      }

      @Override
      protected void bindMenuItems(OptionsMenuWrapper menu) {
      }

      @Override
      public void onRemoteConnected() {
        state[1] = true;
      }

      @Override
      public void onRemoteDisconnected() {
        state[1] = false;
      }
    };
    // Nothing is listed yet, so after attaching, the item starts hidden.
    item.attach();
    item.setHideWhenSearchExpanded(true);
    assertFalse(state[0]);

    // Listing one screen both shows the item and reports a connection.
    app.getRemoteControlManager().addScreen(new RemoteScreen("tv1", "Living room"));
    assertTrue(state[0]);
    assertTrue(state[1]);
    // Search hides the item only because setHideWhenSearchExpanded(true) was called above.
    item.setSearchExpanded(true);
    assertFalse(state[0]);
    item.setSearchExpanded(false);
    assertTrue(state[0]);
  }

  @Test
  public void aListedScreenAddedAgainKeepsItsOneRoute() {
    MediaRouter router = (MediaRouter) app.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    // The count is taken first because the router may already hold other routes, so only the
    // difference is checked.
    int routes = router.getRouteCount();
    app.getRemoteControlManager().addScreen(new RemoteScreen("tv1", "Living room"));
    // The default route is selected between the two additions, so the last assertion checks the
    // selection left by the second addition.
    router.selectRoute(MediaRouter.ROUTE_TYPE_USER, router.getDefaultRoute());
    app.getRemoteControlManager().addScreen(new RemoteScreen("tv1", "Living room"));
    // The same id "tv1" added twice gives one new route, not two.
    assertEquals(routes + 1, router.getRouteCount());
    assertEquals("Living room", router.getSelectedRoute(MediaRouter.ROUTE_TYPE_USER).getName());
  }
}
