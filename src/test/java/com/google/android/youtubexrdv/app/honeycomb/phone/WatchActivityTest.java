/*
 * Runs the phone watch screen against the stub server. Screens are opened through the navigator,
 * through intents that other apps send, and through system broadcasts. The player's state and
 * stream id are then checked after settling or after idling the clock. Streams last one minute, so
 * idle(61) moves past the end of a video. The static helpers show the player controls and find
 * views by their text, change the configuration, and check how the screen closed.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.honeycomb.player.LiveBadgeOverlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The phone watch screen as the navigator, or another app, opens it, playing the stub server's
 * streams, which the host gives a minute of media each.
 */
public class WatchActivityTest extends PhoneScreens {
  private static View control(WatchActivity watch, String text) {
    // The controls are shown first so their views can be found; find returns null when no view has
    // the text, which the docked check relies on.
    watch.controllerOverlay.showControls();
    return find(watch.findViewById(R.id.watch_player), text);
  }

  private static void click(WatchActivity watch, String text) throws Exception {
    control(watch, text).performClick();
    // Settling after the click lets the player act before the caller checks its state.
    AppLauncher.settle();
  }

  private ActivityController<WatchActivity> watch(String videoId) throws Exception {
    // Goes through the full open lifecycle, so callers get a resumed, playing screen and can still
    // pause, stop or rotate it.
    return open(WatchActivity.class,
        opened(navigator -> navigator.watchVideo(videoId, false, VideoPlacements.EXTERNAL_URL)));
  }

  /** Starts the screen that another app's intent reaches on a phone. */
  private static ActivityController<WatchActivity> fromOutside(Intent intent) throws Exception {
    // Proves that the manifest resolves the intent to an alias whose target is the phone
    // WatchActivity, not only that the class can be opened.
    assertEquals(WatchActivity.class.getName(), RuntimeEnvironment.getApplication()
        .getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
    return open(WatchActivity.class, intent);
  }

  private static void rotate(ActivityController<WatchActivity> screen, String orientation)
      throws Exception {
    // Adds the orientation to the current qualifiers, then sends the resulting configuration to
    // the same activity instance.
    RuntimeEnvironment.setQualifiers("+" + orientation);
    screen.configurationChange(
        new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
    AppLauncher.settle();
  }

  /**
   * Closing with a message means the activity is finishing and the latest toast shows that string.
   */
  private static void assertClosedWith(WatchActivity watch, int message) {
    assertTrue(watch.isFinishing());
    assertEquals(watch.getString(message), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void showsTheSpinnerThenPlaysTheVideoWithItsDetailsAndItsPositionAdvancing()
      throws Exception {
    // Only created, so the spinner can be checked before start and resume let loading finish.
    ActivityController<WatchActivity> screen = Robolectric.buildActivity(WatchActivity.class,
        opened(navigator -> navigator.watchVideo("v01", false, VideoPlacements.EXTERNAL_URL)))
        .create();
    WatchActivity watch = screen.get();
    assertEquals(View.VISIBLE, watch.findViewById(R.id.watch_status_container).getVisibility());
    assertEquals(View.VISIBLE, watch.findViewById(R.id.watch_loading_icon).getVisibility());
    screen.start().resume().visible();
    AppLauncher.settle();
    assertEquals(View.GONE, watch.findViewById(R.id.watch_status_container).getVisibility());
    // Playback starts on the 240p stream; the HD control later switches it to "v01/STREAM_360P".
    assertEquals("v01/STREAM_240P", stream());
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    assertNotNull(find(watch.findViewById(R.id.watch_list), "Morning Song"));
    assertTrue(titles(watch.findViewById(R.id.watch_list)).contains("Night Drive Song"));
    int position = watch.getCurrentPosition();
    idle(5);
    // Five seconds of idling must advance the position at least 4000 ms, which leaves slack for
    // start-up.
    assertTrue(watch.getCurrentPosition() >= position + 4000);
  }

  @Test
  public void playsAPlaylistFromItsPositionOnToItsEndAndStaysOpen() throws Exception {
    // Playlist p2 holds v01, v02 and v04, in that order. Starting at index 1 plays v02, then v04
    // after one minute, then completes.
    Uri songs = Uri.parse(server.getBaseUrl() + "api/playlists/p2");
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.watchPlaylist(songs, 1, false, VideoPlacements.EXTERNAL_URL));
    assertTrue(stream().startsWith("v02/"));
    idle(61);
    assertTrue(stream().startsWith("v04/"));
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    idle(61);
    assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player().getState());
    assertNotNull(control(watch, "Replay"));
    // At the end of the playlist the screen offers Replay and stays open instead of finishing.
    assertFalse(watch.isFinishing());
  }

  @Test
  public void resumesPausedWhereItWasAfterTheScreenStopped() throws Exception {
    ActivityController<WatchActivity> screen = watch("v10");
    idle(10);
    // Stopping and restarting keeps the position (10 s or more), but playback resumes paused until
    // Play is clicked.
    screen.pause().stop();
    screen.restart().resume();
    AppLauncher.settle();
    assertTrue(stream().startsWith("v10/"));
    assertTrue(player().getCurrentPositionRaw() >= 10000);
    click(screen.get(), "Play");
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
  }

  @Test
  public void playsAnArtistsVideosAndClosesOnAnEmptyArtist() throws Exception {
    open(WatchActivity.class, navigator -> navigator.watchArtist("a-carol", VideoPlacements.RELATED));
    assertTrue(stream().startsWith("v04/"));
    WatchActivity none =
        open(WatchActivity.class, navigator -> navigator.watchArtist("", VideoPlacements.RELATED));
    assertClosedWith(none, R.string.error_generic);
  }

  @Test
  public void playsAVoiceSearchsLiveResultWithItsBadgeAndClosesOnAnEmptyQuery() throws Exception {
    // A voice search for "marathon" plays the live v07 over HLS, and the player shows a Live badge
    // overlay.
    WatchActivity watch = fromOutside(new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)
        .putExtra("query", "marathon")).get();
    assertEquals("v07/STREAM_HLS", stream());
    assertTrue(find(watch.findViewById(R.id.watch_player), "Live") instanceof LiveBadgeOverlay);
    WatchActivity empty =
        fromOutside(new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)).get();
    assertClosedWith(empty, R.string.error_generic);
  }

  @Test
  public void opensAWatchLinkAtItsTimeAnotherInANewScreenClosesOnABadOneAndTabletsTakeThemToo()
      throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/watch?v=v03&t=30"));
    ActivityController<WatchActivity> screen = fromOutside(link);
    WatchActivity watch = screen.get();
    assertTrue(stream().startsWith("v03/"));
    // The link's t=30 starts playback at 30 seconds or later.
    assertTrue(player().getCurrentPositionRaw() >= 30000);
    // A new link sent to the open screen starts a separate watch screen for v10; the https scheme
    // is accepted too.
    screen.newIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/watch?v=v10")));
    assertEquals("v10", next(watch).getStringExtra("video_id"));
    WatchActivity bad = fromOutside(
        new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/watch?t=30"))).get();
    assertClosedWith(bad, R.string.error_generic);
    AppLauncher.setScreen("xlarge-land");
    // After switching to a large landscape screen, the same link resolves to the tablet activity;
    // the component is cleared so the manifest decides.
    assertEquals(com.google.android.youtubexrdv.app.honeycomb.tablet.WatchActivity.class.getName(),
        watch.getPackageManager().resolveActivity(link.setComponent(null), 0)
            .activityInfo.targetActivity);
  }

  @Test
  public void showsRetryWhenTheLoadFailsAndPlaysOnRetry() throws Exception {
    // The port is saved before stopping, so the restarted server answers at the base URL the app
    // already holds.
    int port = Uri.parse(server.getBaseUrl()).getPort();
    server.stop();
    WatchActivity watch = watch("v01").get();
    assertEquals(watch.getString(R.string.error_network),
        ((TextView) watch.findViewById(R.id.watch_error_message)).getText().toString());
    // The failed load shows the network error and a Retry button instead of the spinner.
    assertEquals(View.VISIBLE, watch.findViewById(R.id.watch_retry_button).getVisibility());
    server = StubServer.start(port);
    watch.findViewById(R.id.watch_retry_button).performClick();
    AppLauncher.settle();
    assertEquals(View.GONE, watch.findViewById(R.id.watch_status_container).getVisibility());
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
  }

  @Test
  public void offersTheAdsPageAndItsAdvertiserWhileTheAdPlays() throws Exception {
    WatchActivity watch = watch("v06").get();
    // v06 plays the ad v20 first; while it plays, the menu offers its page and its advertiser's
    // page.
    assertTrue(stream().startsWith("v20/"));
    assertTrue(shadowOf(watch).getOptionsMenu().findItem(R.id.menu_learn_more).isVisible());
    shadowOf(watch).clickMenuItem(R.id.menu_learn_more);
    assertEquals(server.getBaseUrl() + "watch?v=v20", next(watch).getDataString());
    shadowOf(watch).clickMenuItem(R.id.menu_goto_advert);
    assertEquals(server.getBaseUrl() + "api/users/alice", next(watch).getDataString());
    idle(61);
    // After the one-minute ad, v06 itself plays and the learn-more item is hidden.
    assertTrue(stream().startsWith("v06/"));
    assertFalse(shadowOf(watch).getOptionsMenu().findItem(R.id.menu_learn_more).isVisible());
  }

  @Test
  public void goesFullscreenInLandscapeKeepingThePlaybackAndItsButtonTurnsBack()
      throws Exception {
    ActivityController<WatchActivity> screen = watch("v10");
    WatchActivity watch = screen.get();
    idle(5);
    rotate(screen, "land");
    // Rotation keeps the same activity instance and the position reached in 5 seconds, and the
    // player fills the height.
    assertTrue(screen.get() == watch && player().getCurrentPositionRaw() >= 5000);
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
        watch.findViewById(R.id.watch_player).getLayoutParams().height);
    // A tap shows the action bar, and 4 seconds of idling hides it again.
    watch.controllerOverlay.performClick();
    assertTrue(watch.getActionBar().isShowing());
    idle(4);
    assertFalse(watch.getActionBar().isShowing());
    click(watch, "Exit full screen");
    // Exiting full screen requests sensor portrait; after rotating back to portrait, the action
    // bar stays shown.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, watch.getRequestedOrientation());
    rotate(screen, "port");
    assertTrue(watch.getActionBar().isShowing());
  }

  @Test
  public void staysFullscreenWhileDockedOrOnHdmi() throws Exception {
    ActivityController<WatchActivity> screen = watch("v10");
    WatchActivity watch = screen.get();
    rotate(screen, "land");
    assertNotNull(control(watch, "Exit full screen"));
    // Dock state 1 keeps the screen in full screen without the exit button and clears the
    // orientation request.
    watch.sendStickyBroadcast(
        new Intent(Intent.ACTION_DOCK_EVENT).putExtra(Intent.EXTRA_DOCK_STATE, 1));
    AppLauncher.settle();
    assertNull(control(watch, "Exit full screen"));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, watch.getRequestedOrientation());
    // HDMI audio is plugged in before the dock is removed, so the screen stays full screen after
    // undocking.
    watch.sendStickyBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG)
        .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1));
    watch.sendStickyBroadcast(
        new Intent(Intent.ACTION_DOCK_EVENT).putExtra(Intent.EXTRA_DOCK_STATE, 0));
    AppLauncher.settle();
    assertNull(control(watch, "Exit full screen"));
  }

  @Test
  public void pausesWhenHeadphonesAreUnpluggedAndStopsWhenTheVolumeIsOff() throws Exception {
    WatchActivity watch = watch("v10").get();
    // Unplugged headphones pause playback rather than stop it, so Play resumes it.
    watch.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    AppLauncher.settle();
    assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    click(watch, "Play");
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    idle(5);
    // Music volume set to 0 pauses playback, and the 5 seconds played are kept.
    watch.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
        .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
        .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0));
    AppLauncher.settle();
    assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    click(watch, "Play");
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    assertTrue(player().getCurrentPositionRaw() >= 5000);
  }

  @Test
  public void controlsPauseSeekSkipAndSwitchQualityAndCaptions() throws Exception {
    Uri songs = Uri.parse(server.getBaseUrl() + "api/playlists/p2");
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.watchPlaylist(songs, 0, false, VideoPlacements.EXTERNAL_URL));
    click(watch, "Pause");
    assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    click(watch, "Play");
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    View timeBar = watch.controllerOverlay.getControlsView();
    long now = SystemClock.uptimeMillis();
    // A down and up at half the width of the controls view seeks to the middle. On a 60 s stream
    // that is about 30 s, checked as at least 29000 ms.
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      timeBar.dispatchTouchEvent(
          MotionEvent.obtain(now, now, action, timeBar.getWidth() / 2f, 1, 0));
    }
    AppLauncher.settle();
    assertTrue(player().getCurrentPositionRaw() >= 29000);
    click(watch, "CC");
    // Picks the first caption track; one second of idling brings up the first caption line.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    idle(1);
    assertNotNull(find(watch.findViewById(R.id.watch_player), "The sun is up"));
    click(watch, "HD");
    assertEquals("v01/STREAM_360P", stream());
    click(watch, "Next");
    assertTrue(stream().startsWith("v02/"));
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    click(watch, "Previous");
    assertTrue(stream().startsWith("v01/"));
  }

  @Test
  public void closesWithAMessageOnAnIntentWithNothingToPlayOrAtTheFourthModeratedAutoplay()
      throws Exception {
    WatchActivity empty = open(WatchActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class)).get();
    assertClosedWith(empty, R.string.error_generic);
    Uri mix = Uri.parse(server.getBaseUrl() + "api/playlists/p4");
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.watchPlaylist(mix, 0, false, VideoPlacements.EXTERNAL_URL));
    // Playlist p4 autoplays v02, v10, v03 and v04, each after a minute of the one before.
    for (String next : new String[] {"v02", "v10", "v03", "v04"}) {
      idle(61);
      assertTrue(stream().startsWith(next + "/"));
    }
    idle(61);
    // When the fourth autoplayed video ends, the screen closes with the autoplay restriction
    // message.
    assertClosedWith(watch, R.string.autoplay_restriction);
  }
}
