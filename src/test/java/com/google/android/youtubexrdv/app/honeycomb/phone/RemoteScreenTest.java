/*
 * Exercises control of a remote TV screen served by a local ScreenServer with one registered
 * screen, "Living room", whose code is 4711. Each test starts a fresh server and points the app's
 * remote_base_url preference at it. Tests then change the screen's public fields (queue, videoId,
 * state, position) directly and use waitUntil to poll until the app's asynchronous remote control
 * catches up. connect registers the paired screen and waits for a RemoteControl. disconnect
 * selects the device's default route, after which remote() must be null again.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRouter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubscreen.ScreenServer;

/**
 * The remote screen jobs on the phone's screens, and the tablet's pairing dialog, against the
 * stand-in screen "Living room" (pairing code 4711).
 */
public class RemoteScreenTest extends PhoneScreens {
  private ScreenServer screens;
  /**
   * The server-side screen whose fields the tests read and write to simulate the TV's playback.
   */
  private ScreenServer.Screen tv;
  private YouTubeApplication app;

  @Before
  public void startScreens() throws Exception {
    screens = new ScreenServer();
    tv = screens.addScreen("tv1", "Living room", "4711");
    app = AppLauncher.application();
    // commit writes synchronously, so the URL is stored before any screen opens and starts talking
    // to the remote server.
    app.getPreferences().edit().putString("remote_base_url", screens.getBaseUrl()).commit();
  }

  @After
  public void stopScreens() {
    // Each test owns its own server, so it is stopped after every test, including failed ones.
    screens.stop();
  }

  private RemoteControl remote() {
    // Null while no screen is connected; tests poll this for both connection and disconnection.
    return app.getRemoteControl();
  }

  /** Picks the paired screen in the media route chooser, and waits for its remote control. */
  private void connect() throws Exception {
    // Registering the screen starts an asynchronous connection, so the method blocks until a
    // RemoteControl exists.
    app.getRemoteControlManager().addScreen(new RemoteScreen("tv1", "Living room"));
    waitUntil(() -> remote() != null);
  }

  /** Picks the device's own route in the chooser, which lists user and audio routes. */
  private void disconnect() {
    MediaRouter router = (MediaRouter) app.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    // Selecting the default route for both user and live-audio route types takes playback back to
    // the device, which ends the remote connection.
    router.selectRoute(MediaRouter.ROUTE_TYPE_USER | MediaRouter.ROUTE_TYPE_LIVE_AUDIO,
        router.getDefaultRoute());
  }

  /** The screen plays the first of the queued videos. */
  private void queue(String... videoIds) {
    // The first id becomes the playing video; at least one id is required, or videoIds[0] throws.
    tv.queue.addAll(Arrays.asList(videoIds));
    tv.videoId = videoIds[0];
    tv.state = "PLAYING";
  }

  @Test
  public void watchMenuSendsTheVideoAtItsPositionToAScreenPairedByItsCode() throws Exception {
    ActivityController<WatchActivity> watching = open(WatchActivity.class,
        opened(n -> n.watchVideo("v01", false, VideoPlacements.EXTERNAL_URL)));
    WatchActivity watch = watching.get();
    // Lets local playback run for 20 seconds, which makes the screen's later position at least
    // 20000 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    shadowOf(watch).clickMenuItem(R.id.menu_add_youtube_tv);
    ScreenPairingActivity pairing = open(ScreenPairingActivity.class, next(watch)).get();
    // The watch screen is paused and stopped as it would be behind the pairing screen that now
    // covers it.
    watching.pause().stop();
    EditText code = (EditText) pairing.findViewById(R.id.pairing_code);
    // 1234 is not the code registered for "Living room", so pairing fails and the status line
    // shows the failure text.
    code.setText("1234");
    pairing.findViewById(R.id.pair_button).performClick();
    TextView status = (TextView) pairing.findViewById(R.id.pairing_status);
    waitUntil(() -> status.getVisibility() == View.VISIBLE);
    assertEquals(pairing.getString(R.string.pairing_failed), status.getText().toString());

    code.setText("4711");
    pairing.findViewById(R.id.pair_button).performClick();
    waitUntil(() -> remote() != null);
    assertEquals("Living room", remote().getScreen().getName());
    assertTrue(pairing.isFinishing());
    // After pairing succeeds, the pairing screen finishes and starts a watch intent for the same
    // video, v01.
    Intent watchOnTv = next(pairing);
    assertEquals(WatchActivity.class.getName(), watchOnTv.getComponent().getClassName());
    assertEquals("v01", watchOnTv.getStringExtra("video_id"));
    waitUntil(() -> "v01".equals(tv.videoId));
    // The video reaches the screen at the position where local playback stopped, after the 20
    // seconds idled above.
    assertTrue(tv.position >= 20000);
  }

  @Test
  public void watchScreenHandsItsVideoToTheScreenAndTakesItBackAtTheScreensPosition()
      throws Exception {
    WatchActivity watch = open(WatchActivity.class,
        n -> n.watchVideo("v01", false, VideoPlacements.EXTERNAL_URL));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    connect();
    waitUntil(() -> "PLAYING".equals(tv.state));
    assertEquals("v01", tv.videoId);
    assertTrue(tv.position >= 20000);
    // While the screen plays, the local player stays paused rather than stopped, so it can resume
    // later.
    assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    View overlay = watch.overlayManager.getView();
    assertTrue(find(overlay, "Playing on Living room") != null);

    // Moves the TV to 45 s; after disconnect, local playback must resume there, checked to within
    // 2000 ms below.
    tv.position = 45000;
    // The overlay shows "Pause" only after the app has picked up the screen's playing state, so
    // the wait comes before the click.
    waitUntil(() -> find(overlay, "Pause") != null);
    find(overlay, "Pause").performClick();
    waitUntil(() -> remote().getPlayerState() == RemoteControl.RemotePlayerState.PAUSED);
    disconnect();
    // Settling lets the route change reach the app before the checks on remote(), the overlay and
    // the player.
    AppLauncher.settle();
    assertEquals(null, remote());
    assertEquals(View.GONE, overlay.getVisibility());
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    assertEquals(45000, watch.getCurrentPosition(), 2000);
  }

  @Test
  public void barShowsTheScreensVideoPausesSkipsAndGoesToWatchIt() throws Exception {
    queue("v01", "v02");
    ResultsActivity results = open(ResultsActivity.class, n -> n.showResults("song"));
    connect();
    View bar = results.findViewById(R.id.remote_control_bar);
    // With v01 playing, the bar shows its title "Morning Song"; after Next it shows v02's "Evening
    // Song".
    waitUntil(() -> titles(bar).contains("Morning Song"));
    View next = bar.findViewById(R.id.next);
    assertTrue(next.isEnabled());
    bar.findViewById(R.id.playpause).performClick();
    waitUntil(() -> "PAUSED".equals(tv.state));
    next.performClick();
    waitUntil(() -> titles(bar).contains("Evening Song"));
    assertEquals("PLAYING", tv.state);
    // v02 is the last queued video, so Next is disabled once it plays.
    assertFalse(next.isEnabled());
    // Clicking the bar itself opens the watch screen for the screen's current video, v02.
    bar.performClick();
    Intent watch = next(results);
    assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
    assertEquals("v02", watch.getStringExtra("video_id"));
  }

  @Test
  public void guideListsTheScreenWhoseQueuePlaysAndRemovesVideos() throws Exception {
    queue("v01", "v02", "v03");
    HomeActivity home = open(HomeActivity.class, Navigator::goHome);
    connect();
    AppLauncher.settle();
    View guide = home.findViewById(R.id.guide_items);
    assertTrue(titles(guide).contains("Living room queue"));
    // The guide's remote item is tapped at the position the guide controller recorded for it.
    tap(guide, home.guideController.remoteItemPosition);
    assertEquals("Living room queue", home.getActionBar().getTitle().toString());
    View queue = home.findViewById(R.id.queue_list_view);
    waitUntil(() -> titles(queue).equals(List.of("Morning Song", "Evening Song", "Street Piano Jam")));
    // Only the rows of videos that are not playing carry their video id as a tag, so clicking
    // v02's row asks the screen to play it.
    assertEquals(null, queue.findViewWithTag("v01"));
    queue.findViewWithTag("v02").performClick();
    waitUntil(() -> "v02".equals(tv.videoId));

    View row = find(queue, "Street Piano Jam");
    // Climbs from the title text up to the first ancestor that holds the more button, which is
    // that row's root.
    while (row.findViewById(R.id.more) == null) {
      row = (View) row.getParent();
    }
    row.findViewById(R.id.more).performClick();
    // The first item of the row's menu removes v03 from the screen's queue, leaving v01 and v02 on
    // screen and on the server.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    waitUntil(() -> titles(queue).equals(List.of("Morning Song", "Evening Song")));
    assertEquals(List.of("v01", "v02"), tv.queue);
  }

  @Test
  public void mediaKeysGoToTheScreen() throws Exception {
    queue("v01", "v02");
    ResultsActivity results = open(ResultsActivity.class, n -> n.showResults("song"));
    connect();
    // Media keys sent to a phone screen are passed to the connected TV rather than played locally.
    results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
    waitUntil(() -> "PAUSED".equals(tv.state));
    results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
    waitUntil(() -> "v02".equals(tv.videoId));
  }

  /** Picks the route of the name in the chooser that a media route item opened. */
  private void pick(CharSequence name) {
    ShadowAlertDialog chooser = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    // Looks the name up among the chooser's items; a missing name gives index -1.
    chooser.clickOnItem(Arrays.asList(chooser.getItems()).indexOf(name));
  }

  @Test
  public void mediaRouteItemMovesToTheOverflowWhileAScreenIsConnectedAndEitherItemPicksTheRoute()
      throws Exception {
    ResultsActivity results = open(ResultsActivity.class, n -> n.showResults("song"));
    Menu menu = new RoboMenu(results);
    // The options menu is built once, and onPrepareOptionsMenu is called again after each
    // connection change to recompute which media route item is visible.
    results.onCreateOptionsMenu(menu);
    connect();
    results.onPrepareOptionsMenu(menu);
    assertFalse(menu.findItem(R.id.menu_media_route).isVisible());
    assertTrue(menu.findItem(R.id.menu_media_route_overflow).isVisible());
    ((RoboMenuItem) menu.findItem(R.id.menu_media_route_overflow)).click();
    MediaRouter router = (MediaRouter) app.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    // Picking the device's own route from the overflow chooser disconnects the screen.
    pick(router.getDefaultRoute().getName(app));
    assertEquals(null, remote());
    results.onPrepareOptionsMenu(menu);
    assertTrue(menu.findItem(R.id.menu_media_route).isVisible());
    assertFalse(menu.findItem(R.id.menu_media_route_overflow).isVisible());
    // The action view of the visible route item opens the chooser again, this time to reconnect.
    menu.findItem(R.id.menu_media_route).getActionView().performClick();
    pick("Living room");
    waitUntil(() -> remote() != null);
  }

  @Test
  public void watchScreenOpenedWhileConnectedLeavesThePlaybackAndItsKeysToTheScreen()
      throws Exception {
    open(ResultsActivity.class, n -> n.showResults("song"));
    // Connecting before the watch screen opens means the video goes straight to the TV.
    connect();
    WatchActivity watch = open(WatchActivity.class,
        n -> n.watchVideo("v10", false, VideoPlacements.EXTERNAL_URL));
    waitUntil(() -> "v10".equals(tv.videoId));
    watch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
    waitUntil(() -> "PAUSED".equals(tv.state));
    // The local player reaches PREPARED but never starts, because playback stays on the screen.
    assertEquals(ShadowMediaPlayer.State.PREPARED, player().getState());
  }

  @Test
  public void tvLinkConnectsToItsScreenOrSaysTheDeviceIsNotFound() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/watch?v=v01"))
        .setClass(app, WatchActivity.class);
    // tv9 is not a registered screen, so the app shows the device-not-found toast and does not
    // connect.
    open(WatchActivity.class, new Intent(link).putExtra("youtube_tv_uid", "tv9"));
    waitUntil(() -> app.getString(R.string.error_youtube_device_not_found)
        .equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(null, remote());
    // tv1 is registered, so the same link connects to "Living room" and plays v01 there.
    open(WatchActivity.class, new Intent(link).putExtra("youtube_tv_uid", "tv1"));
    waitUntil(() -> "v01".equals(tv.videoId));
    assertEquals("Living room", remote().getScreen().getName());
  }

  @Test
  @Config(qualifiers = "xlarge-land")
  public void tabletPairingDialogPausesPlaybackUntilItClosesThenTheScreenTakesTheVideo()
      throws Exception {
    // With the xlarge-land qualifier, the tablet watch activity is built from its own
    // createIntent.
    Activity watch = open(com.google.android.youtubexrdv.app.honeycomb.tablet.WatchActivity.class,
        com.google.android.youtubexrdv.app.honeycomb.tablet.WatchActivity.createIntent(app, "v01",
            VideoPlacements.EXTERNAL_URL)).get();
    shadowOf(watch).clickMenuItem(R.id.menu_add_youtube_tv);
    AppLauncher.settle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The open pairing dialog pauses local playback, and dismissing it starts playback again.
    assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    dialog.dismiss();
    AppLauncher.settle();
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

    shadowOf(watch).clickMenuItem(R.id.menu_add_youtube_tv);
    AppLauncher.settle();
    ((EditText) dialog.findViewById(R.id.pairing_code)).setText("4711");
    dialog.findViewById(R.id.pair_button).performClick();
    waitUntil(() -> remote() != null && "v01".equals(tv.videoId));
    assertFalse(dialog.isShowing());
    // Once pairing succeeds, the dialog closes and the local player pauses while the screen plays
    // v01.
    assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
  }
}
