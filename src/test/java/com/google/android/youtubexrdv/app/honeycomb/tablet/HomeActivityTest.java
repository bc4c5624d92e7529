/*
 * Tests the tablet home opened through Navigator methods. The tests check the three action bar
 * tabs and the carousel feed when signed in, without a token and signed out. They also check that
 * the login and logout items follow the signed-in state, and which tab and account card an intent
 * selects. feed() reads the carousel's titles in order.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.ActionBar;
import android.view.Menu;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.util.List;

/** The tablet home: its tabs, the feed, and signing in and out from its menu. */
public class HomeActivityTest extends TabletScreens {
  /**
   * The signed-in user's feed as the carousel must show it, in order.
   */
  private static final List<String> ALICES_FEED = List.of("Derby Kick-off", "City Marathon Live",
      "Morning Song", "Cup Final Highlights", "Chess Finals Replay", "Evening Song",
      "How Rockets Land", "Night Drive Song");

  private static List<String> feed(HomeActivity home) {
    return titles(home.findViewById(R.id.carousel));
  }

  @Test
  public void startsOnTheFeedTabWithTheSignedInUsersFeed() throws Exception {
    HomeActivity home = open(HomeActivity.class, Navigator::openHome);
    ActionBar actionBar = home.getActionBar();
    assertEquals(3, actionBar.getTabCount());
    assertEquals("Feed", actionBar.getTabAt(0).getText());
    assertEquals("Categories", actionBar.getTabAt(1).getText());
    assertEquals("My account", actionBar.getTabAt(2).getText());
    assertEquals(0, actionBar.getSelectedNavigationIndex());
    assertEquals(ALICES_FEED, feed(home));
  }

  @Test
  public void signedOutOrWithoutATokenTheFeedIsTheDefaultOne() throws Exception {
    // Invalidating the cached token keeps the account but leaves no token. The home must still
    // load, falling back to the default feed whose first title is "Cat vs Cucumber". The
    // signed-out case that follows must give the same feed.
    AccountManager.get(AppLauncher.application())
        .invalidateAuthToken(UserAuthorizer.ACCOUNT_TYPE, "alice-token");
    HomeActivity home = open(HomeActivity.class, Navigator::openHome);
    assertEquals("Cat vs Cucumber", feed(home).get(0));

    AppLauncher.application().getUserAuthorizer().signOut();
    home = open(HomeActivity.class, Navigator::openHome);
    assertEquals("Cat vs Cucumber", feed(home).get(0));
  }

  @Test
  public void loginAndLogoutFollowTheSignedInStateAndLogoutReloadsTheFeed() throws Exception {
    HomeActivity home = open(HomeActivity.class, Navigator::openHome);
    // The menu is filled and prepared by hand, as in the channel tests.
    Menu menu = new RoboMenu(home);
    home.onCreateOptionsMenu(menu);
    home.onPrepareOptionsMenu(menu);
    assertTrue(menu.findItem(R.id.menu_logout).isVisible());
    assertFalse(menu.findItem(R.id.menu_login).isVisible());

    shadowOf(home).clickMenuItem(R.id.menu_logout);
    AppLauncher.settle();
    // Prepared again because item visibility is only checked after onPrepareOptionsMenu runs with
    // the new state.
    home.onPrepareOptionsMenu(menu);
    assertFalse(menu.findItem(R.id.menu_logout).isVisible());
    assertTrue(menu.findItem(R.id.menu_login).isVisible());
    assertEquals("Cat vs Cucumber", feed(home).get(0));

    shadowOf(home).clickMenuItem(R.id.menu_login);
    // Login must start an intent that selects the uploads card.
    assertEquals(R.id.uploads, next(home).getIntExtra("selected_card_id", 0));
  }

  @Test
  public void logoutOnTheAccountTabGoesHome() throws Exception {
    // openWatchLater lands on the account tab, where logout must lead to the same intent openHome
    // builds.
    HomeActivity home = open(HomeActivity.class, Navigator::openWatchLater);
    shadowOf(home).clickMenuItem(R.id.menu_logout);
    assertTrue(opened(Navigator::openHome).filterEquals(next(home)));
  }

  @Test
  public void opensAtTheTabAndAccountCardOfItsIntent() throws Exception {
    // openPlaylists selects tab 2 and shows its Playlists card.
    HomeActivity home = open(HomeActivity.class, Navigator::openPlaylists);
    assertEquals(2, home.getActionBar().getSelectedNavigationIndex());
    assertTrue(home.findViewById(R.id.playlists).isShown());

    // A new intent reaching the running activity switches it to the Categories tab without
    // reopening it.
    home.onNewIntent(HomeActivity.createCategoriesIntent(home));
    assertEquals(1, home.getActionBar().getSelectedNavigationIndex());
  }
}
