/*
 * Tests the phone home's guide and the layers its entries open. Static helpers read the guide by
 * building each row from the guide's adapter, then tap a row by its title, so other test classes
 * reuse them. Tests cover signing in and out, an auth error, and thumbnails that load or fail.
 * They also cover the guide opening and closing, the channel-store tutorial, the account layer's
 * lists, and which home the launcher resolves to.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.model.UserAuth;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone home: the guide, signing in and out, and the layers of the guide's entries. */
public class HomeActivityTest extends PhoneScreens {
  private static final List<String> FROM_THE_SERVICE = Arrays.asList("From the service",
      "Trending", "Live", "Music", "Sports", "Comedy", "Film", "Gaming", "News", "Science", "Autos");

  /** Starts the home as the launcher, or the navigator's goHome, starts it. */
  static HomeActivity home() throws Exception {
    // open returns an ActivityController; get gives the started activity.
    return open(HomeActivity.class, HomeActivity.createIntent(AppLauncher.application())).get();
  }

  /** The guide's rows, each as the guide's adapter draws it. */
  static List<View> rows(HomeActivity home) {
    List<View> rows = new ArrayList<View>();
    ListView list = home.guideController.guideListView;
    // getView with a null convertView makes a new view for each row, so the rows are built from
    // adapter data and are not the children on screen.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      rows.add(list.getAdapter().getView(i, null, list));
    }
    return rows;
  }

  static List<String> guide(HomeActivity home) {
    List<String> titles = new ArrayList<String>();
    for (View row : rows(home)) {
      titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
    }
    return titles;
  }

  /** Taps the guide's row of that title. */
  static void choose(HomeActivity home, String title) throws Exception {
    ListView list = home.guideController.guideListView;
    // An absent title gives -1, and get(-1) then throws IndexOutOfBoundsException.
    int position = guide(home).indexOf(title);
    // The position is passed as both the position and the id.
    list.performItemClick(rows(home).get(position), position, position);
    AppLauncher.settle();
  }

  /** The resource of a row's thumbnail; -1 for a loaded image. */
  static int thumbnail(View row) {
    // getCreatedFromResId is -1 for a drawable that was not inflated from a resource, such as a
    // downloaded image.
    return shadowOf(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable())
        .getCreatedFromResId();
  }

  static List<String> layer(HomeActivity home) {
    return titles(home.findViewById(R.id.layer_container));
  }

  /** The guide's rows above its categories. */
  static List<String> entries(HomeActivity home) {
    List<String> guide = guide(home);
    // Cuts the guide after the "Live" row. In the signed-out guide "Live" is at index 5, so the
    // six rows 0 to 5 are kept; with no "Live" row, indexOf gives -1 and the result is empty.
    return guide.subList(0, guide.indexOf("Live") + 1);
  }

  @Test
  public void signedInTheGuideHasTheAccountTheChannelsAndTheFeedsAndOpensTheFeed()
      throws Exception {
    HomeActivity home = home();
    assertEquals(Arrays.asList("Account", "Alice Archer", "Channel store", "Channels", "The Feed",
        "Carol Chords", "Erin Eddy", "Bob Baker", "Bob Baker", "From the service",
        "Recommended for you", "Trending", "Live", "Music", "Sports", "Comedy", "Film", "Gaming",
        "News", "Science", "Autos"), guide(home));
    // The rows are built before settle, so image loads finishing during settle fill in these
    // views; rows 1 and 5 then hold downloaded images.
    List<View> rows = rows(home);
    AppLauncher.settle();
    assertEquals(-1, thumbnail(rows.get(1)));
    assertEquals(-1, thumbnail(rows.get(5)));
    // Signed in, the home opens on The Feed layer.
    assertEquals("The Feed", home.getActionBar().getTitle());
    assertEquals("erin uploaded a video",
        texts(home.findViewById(R.id.layer_container), R.id.detail).get(0));
    assertEquals("Derby Kick-off", layer(home).get(0));

    // Later starts show only the known categories that the service has in the region.
    List<String> guide = guide(home());
    // home() starts a new HomeActivity; the guide must then end with these four categories after
    // "Live".
    assertEquals(Arrays.asList("Music", "Sports", "Comedy", "Science"),
        guide.subList(guide.indexOf("Live") + 1, guide.size()));
  }

  @Test
  public void signingOutDropsTheChannelsAndSigningInFromTheGuideLoadsThem() throws Exception {
    HomeActivity home = home();
    // Signing out from the menu keeps the home open and rebuilds the guide without channels or
    // feeds.
    shadowOf(home).clickMenuItem(R.id.menu_logout);
    AppLauncher.settle();
    assertFalse(home.isFinishing());
    assertEquals(Arrays.asList("Account", "Sign in", "Channel store", "From the service",
        "Trending", "Live"), entries(home));
    // With no feed to show, the home falls back to the Trending layer.
    assertEquals("Trending", home.getActionBar().getTitle());

    choose(home, "Sign in");
    // Choosing sign in starts an activity for a result; the test answers it with an account name
    // through onActivityResult, using that intent's request code.
    home.onActivityResult(shadowOf(home).getNextStartedActivityForResult().requestCode,
        Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME,
            "alice@example.com"));
    AppLauncher.settle();
    assertEquals(Arrays.asList("Account", "Alice Archer", "Channel store", "Channels", "The Feed",
        "Carol Chords", "Erin Eddy", "Bob Baker", "Bob Baker", "From the service",
        "Recommended for you", "Trending", "Live"), entries(home));
  }

  @Test
  public void anAuthErrorGivesTheSignedOutGuideOnTrending() throws Exception {
    // With the stored token invalidated, authorization fails as the home starts.
    AccountManager.get(AppLauncher.application())
        .invalidateAuthToken(UserAuthorizer.ACCOUNT_TYPE, "alice-token");
    HomeActivity home = home();
    // Unlike an explicit sign-out, the guide after an auth error still keeps the "Recommended for
    // you" row.
    assertEquals(Arrays.asList("Account", "Sign in", "Channel store", "From the service",
        "Recommended for you", "Trending", "Live"), entries(home));
    assertEquals("Trending", home.getActionBar().getTitle());
    assertEquals("Cat vs Cucumber", layer(home).get(0));
  }

  @Test
  public void aChannelWhoseAvatarFailsKeepsAnEmptyThumbnail() throws Exception {
    Result subscribed = new Result();
    // The subscription is added through the API service and settled before home() runs, so the
    // guide loads with this channel in it.
    AppLauncher.application().getApiService().addSubscription("dave",
        new UserAuth("alice@example.com", "alice-token"),
        subscribed);
    AppLauncher.settle();
    subscribed.value();
    HomeActivity home = home();
    List<View> rows = rows(home);
    AppLauncher.settle();
    View dave = rows.get(guide(home).indexOf("Dave Dunn"));
    // The new channel's avatar fails to load, so its row keeps the no-thumbnail drawable.
    assertEquals(R.drawable.ic_no_thumb, thumbnail(dave));
  }

  @Test
  public void eachGuideEntryOpensItsLayerAndClosesTheGuide() throws Exception {
    HomeActivity home = home();
    // The guide container is taken once, and its isShown tells whether the guide is open.
    View guide = home.findViewById(R.id.guide_container);
    choose(home, "Trending");
    assertEquals("Trending", home.getActionBar().getTitle());
    // Only the first two rows of the layer are checked.
    assertEquals(Arrays.asList("Cat vs Cucumber", "How Rockets Land"), layer(home).subList(0, 2));
    assertFalse(guide.isShown());

    choose(home, "Music");
    assertEquals("Music", home.getActionBar().getTitle());
    assertEquals("Night Drive Song", layer(home).get(0));
    choose(home, "Recommended for you");
    assertEquals("Derby Kick-off", layer(home).get(0));
    choose(home, "Carol Chords");
    assertEquals("Carol Chords", texts(home.findViewById(R.id.layer_container),
        R.id.channel_name).get(0));
    choose(home, "Live");
    // "Live" opens a separate LiveActivity instead of a layer; next gives the intent the home
    // started.
    assertEquals(LiveActivity.class.getName(), next(home).getComponent().getClassName());
  }

  @Test
  public void theActionBarsHomeOpensTheGuideAndATapOnTheLayerClosesIt() throws Exception {
    HomeActivity home = home();
    View guide = home.findViewById(R.id.guide_container);
    choose(home, "Channel store");
    assertFalse(guide.isShown());
    // The action bar's home item opens the guide, and a tap on the intercepting view over the
    // layer closes it.
    shadowOf(home).clickMenuItem(android.R.id.home);
    AppLauncher.settle();
    assertTrue(guide.isShown());
    home.findViewById(R.id.touch_intercepting_view).performClick();
    AppLauncher.settle();
    assertFalse(guide.isShown());

    // Elsewhere the action bar's home goes back to the home.
    WatchLaterActivity watchLater = open(WatchLaterActivity.class,
        WatchLaterActivity.createIntent(home)).get();
    shadowOf(watchLater).clickMenuItem(android.R.id.home);
    // On a screen other than the home, the same item starts HomeActivity.
    assertEquals(HomeActivity.class.getName(), next(watchLater).getComponent().getClassName());
  }

  @Test
  public void theChannelStoreClingPointsAtItsRowUntilDismissedForGood() throws Exception {
    HomeActivity home = home();
    // The tutorial view is searched for from the window's decor view.
    TextView cling = (TextView) home.getWindow().getDecorView().findViewById(R.id.tutorial_view);
    assertTrue(cling.isShown());
    assertEquals("Find and add channels in the channel store.", cling.getText().toString());
    cling.performClick();
    assertFalse(cling.isShown());
    assertFalse(home.guideController.isTutorialPending());
    // The default of true means the assert fails unless the tap actually stored false.
    assertFalse(AppLauncher.application().getPreferences()
        .getBoolean("show_channel_store_turorial", true));
    // Once dismissed, a new home adds no tutorial view at all.
    assertEquals(null, home().getWindow().getDecorView().findViewById(R.id.tutorial_view));
  }

  @Test
  public void theAccountLayerOpensMyLists() throws Exception {
    HomeActivity home = home();
    choose(home, "Alice Archer");
    assertEquals("alice@example.com", home.getActionBar().getTitle());
    ListView rows = (ListView) home.findViewById(R.id.account_items);
    assertEquals(Arrays.asList("Watch history", "My uploads", "My favorites", "My playlists",
        "Watch later"), titles(rows));
    // The array's order must match the rows' order, since each tap i is checked against
    // screens[i].
    Class<?>[] screens = {WatchHistoryActivity.class, MyUploadsActivity.class,
        MyFavoritesActivity.class, MyPlaylistsActivity.class, WatchLaterActivity.class};
    for (int i = 0; i < screens.length; i++) {
      tap(rows, i);
      assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
    }
  }

  @Test
  public void theLauncherStartsThePhoneHomeAndOnAnXlargeScreenTheTabletHome() {
    YouTubeApplication app = AppLauncher.application();
    assertEquals(HomeActivity.class.getName(), launcherHome(app));
    // An xlarge landscape screen makes the same launch intent resolve to the tablet home.
    AppLauncher.setScreen("xlarge-land");
    assertEquals(com.google.android.youtubexrdv.app.honeycomb.tablet.HomeActivity.class.getName(),
        launcherHome(app));
  }

  private static String launcherHome(YouTubeApplication app) {
    PackageManager packageManager = app.getPackageManager();
    // activityInfo.targetActivity names the activity that a launcher alias points to, so the
    // result is the home the launcher would really start.
    return packageManager.resolveActivity(packageManager.getLaunchIntentForPackage(
        app.getPackageName()), 0).activityInfo.targetActivity;
  }
}
