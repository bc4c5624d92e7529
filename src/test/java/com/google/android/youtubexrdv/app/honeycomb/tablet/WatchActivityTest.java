/*
 * Drives the tablet watch screen against the stub server and Robolectric's shadow media player. It
 * covers stream choice by network, play and pause, captions, playlists and ads, comments, likes,
 * favorites and playlist additions, full screen, unplugged headphones, and launches from links and
 * voice search. The helpers find player overlays by class, pick dialog items and click controls by
 * their text. feed reads the server through its own ApiService, so assertions check what the
 * server stored and not only what the screen shows. Each action is followed by settle so that
 * pending work ends before the next check.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.android.internal.app.WindowDecorActionBar;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.honeycomb.player.LiveBadgeOverlay;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Comment;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.Playlist;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.player.DefaultBrandingOverlay;
import com.google.android.youtubexrdv.core.player.DefaultSubtitleOverlay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tablet watch screen as the navigator opens it, playing the stub server's streams, which the
 * host gives a minute of media each.
 */
public class WatchActivityTest extends TabletScreens {
  /** The player's overlay of the type. */
  private static <T extends View> T overlay(WatchActivity watch, Class<T> type) {
    // Scans only the direct children of the player view and returns the first one of the type, or
    // null. An overlay nested deeper is not found.
    ViewGroup player = (ViewGroup) watch.findViewById(R.id.player);
    for (int i = 0; i < player.getChildCount(); i++) {
      if (type.isInstance(player.getChildAt(i))) {
        return type.cast(player.getChildAt(i));
      }
    }
    return null;
  }

  /** Picks an item of the latest dialog. */
  private static void pick(int item) throws Exception {
    // Acts on whichever dialog was shown last, so the caller must have just opened the one it
    // means.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    AppLauncher.settle();
  }

  private static void click(WatchActivity watch, String text) throws Exception {
    // The click is followed by settle so that the state asserted next already reflects it.
    find(watch.findViewById(R.id.player), text).performClick();
    AppLauncher.settle();
  }

  /** A feed of the server as alice sees it: its videos' ids, its comments' texts, or playlists. */
  private List<Object> feed(String path) {
    // With Runnable::run as executor, each task runs on the calling thread, and the value() call
    // below relies on that.
    Result result = new Result();
    new ApiService(server.getBaseUrl(), Runnable::run).getRequester().load(GDataRequest.forUri(
        Uri.parse(server.getBaseUrl() + path), new UserAuth("alice@example.com", "alice-token")),
        result);
    List<Object> entries = new ArrayList<Object>();
    for (Object entry : ((Page) result.value()).entries) {
      // Videos become their ids and comments their texts, so the tests compare plain strings. Any
      // other entry, such as a playlist, is kept as the object.
      entries.add(entry instanceof Video ? ((Video) entry).id
          : entry instanceof Comment ? ((Comment) entry).content : entry);
    }
    return entries;
  }

  @Test
  public void playsTheHdStreamOnWifiWithItsDetailsRelatedVideosCommentsWatermarkAndCaptions()
      throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Wi-Fi is set before the screen opens because the stream is chosen at start; on Wi-Fi the
    // 720p stream is expected.
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.openWatch("v01", false, VideoPlacements.EXTERNAL_URL));
    assertEquals("v01/STREAM_720P", stream());
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    assertEquals("Morning Song", ((TextView) watch.findViewById(R.id.video_title)).getText());
    assertEquals("Carol Chords", ((TextView) watch.findViewById(R.id.video_owner)).getText());
    assertTrue(titles(watch.findViewById(R.id.related)).contains("Evening Song"));
    assertTrue(titles(watch.findViewById(R.id.comments)).contains("Lovely tune"));
    assertEquals(View.VISIBLE, overlay(watch, DefaultBrandingOverlay.class).getVisibility());

    View playPause = watch.findViewById(R.id.play_pause_button);
    assertEquals(View.VISIBLE, playPause.getVisibility());
    playPause.performClick();
    AppLauncher.settle();
    assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    click(watch, "Play");
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    // HD starts on, so the toggle here drops the stream from 720p to 360p.
    click(watch, "HD");
    assertEquals("v01/STREAM_360P", stream());

    click(watch, "CC");
    AlertDialog captions = (AlertDialog) ShadowDialog.getLatestDialog();
    // The captions dialog lists the tracks and then Off: item 1 picks Deutsch and item 2 turns
    // captions off.
    assertEquals(List.of("English", "Deutsch", "Off"), Arrays.asList(shadowOf(captions).getItems()));
    shadowOf(captions).clickOnItem(1);
    // One second in, the first German cue shows; thirty seconds later the next cue has replaced
    // it.
    idle(1);
    TextView line = overlay(watch, DefaultSubtitleOverlay.class);
    assertEquals("Guten Morgen", line.getText().toString());
    idle(30);
    assertEquals("Die Sonne ist da", line.getText().toString());
    shadowOf(captions).clickOnItem(2);
    assertEquals(View.GONE, line.getVisibility());
  }

  @Test
  public void playsAPlaylistFromItsPositionAndStaysAtTheEnd() throws Exception {
    Uri songs = Uri.parse(server.getBaseUrl() + "api/playlists/p2");
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.openWatch(songs, 1, false, VideoPlacements.EXTERNAL_URL));
    assertTrue(stream().startsWith("v02/"));
    idle(61);
    assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player().getState());
    assertEquals(View.INVISIBLE, watch.findViewById(R.id.play_pause_button).getVisibility());
    click(watch, "Next");
    assertTrue(stream().startsWith("v04/"));
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    idle(61);
    assertFalse(watch.isFinishing());
  }

  @Test
  public void playsTheVideosAdFirst() throws Exception {
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.openWatch("v06", false, VideoPlacements.EXTERNAL_URL));
    // The ad plays first as v20 with its label. Once its minute is over, v06 itself starts and the
    // label is gone.
    assertTrue(stream().startsWith("v20/"));
    assertTrue(find(watch.findViewById(R.id.player), "Advertisement: Summer Sale") != null);
    idle(61);
    assertTrue(stream().startsWith("v06/"));
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    assertTrue(find(watch.findViewById(R.id.player), "Advertisement: Summer Sale") == null);
  }

  @Test
  public void refusesATooShortCommentPostsOneLikesAndAddsToFavoritesOnTheServer() throws Exception {
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.openWatch("v11", false, VideoPlacements.EXTERNAL_URL));
    EditText field = (EditText) watch.findViewById(R.id.add_comment_edit_text);
    // A comment of spaces only is refused. The hint switches to the comment dialog title and
    // nothing is posted.
    field.setText("   ");
    watch.findViewById(R.id.add_comment_post).performClick();
    AppLauncher.settle();
    assertEquals(watch.getString(R.string.comment_dialog_title), field.getHint().toString());
    // The accepted text is trimmed, as the server's newest comment for the video shows.
    field.setText("  Nice one  ");
    watch.findViewById(R.id.add_comment_post).performClick();
    AppLauncher.settle();
    assertEquals("Nice one", feed("api/videos/v11/comments").get(0));

    watch.findViewById(R.id.like_button).performClick();
    AppLauncher.settle();
    assertTrue(watch.findViewById(R.id.like_button).isSelected());

    // Checking that favorites lack v11 first means the later check proves that item 0 of the
    // add-to menu wrote it on the server.
    assertFalse(feed("api/users/alice/favorites").contains("v11"));
    shadowOf(watch).clickMenuItem(R.id.menu_add_to);
    pick(0);
    assertTrue(feed("api/users/alice/favorites").contains("v11"));
  }

  @Test
  public void aCommentGoesToTheVideoShownAtItsPostAndIsListedOnlyUnderIt()
      throws Exception {
    // A link naming two videos plays them in order, starting with v11.
    WatchActivity watch = open(WatchActivity.class, new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://localhost/watch_videos?video_ids=v11,v13"))
        .setClass(RuntimeEnvironment.getApplication(), WatchActivity.class)).get();
    View comments = watch.findViewById(R.id.comments);
    assertEquals(List.of("Ha!"), titles(comments));
    ((EditText) watch.findViewById(R.id.add_comment_edit_text)).setText("Nice one");
    watch.findViewById(R.id.add_comment_post).performClick();
    // Next follows the post with no settle between them. The comment must still land on v11, and
    // the list then shows v13's comments, which are none.
    click(watch, "Next");
    assertTrue(stream().startsWith("v13/"));
    assertEquals("Nice one", feed("api/videos/v11/comments").get(0));
    assertEquals(List.of(), titles(comments));
  }

  @Test
  public void addsTheVideoToOneOfTheUsersPlaylistsOrToANewOne() throws Exception {
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.openWatch("v11", false, VideoPlacements.EXTERNAL_URL));
    shadowOf(watch).clickMenuItem(R.id.menu_add_to);
    // Item 2 of the add-to menu opens the chooser: the user's two playlists and then New playlist.
    pick(2);
    assertEquals(List.of("Best of Science", "Private mix", "New playlist"), Arrays.asList(
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems()));
    pick(0);
    assertTrue(feed("api/playlists/p1").contains("v11"));
    assertEquals(watch.getString(R.string.add_to_playlist_done), ShadowToast.getTextOfLatestToast());
    shadowOf(watch).clickMenuItem(R.id.menu_add_to);
    pick(2);
    // Choosing New playlist asks for a name. The name is trimmed, and the new list comes third
    // among the user's playlists, holding only v11.
    pick(2);
    AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) name.getCurrentFocus()).setText(" Clips ");
    name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppLauncher.settle();
    Playlist clips = (Playlist) feed("api/me/playlists").get(2);
    assertEquals("Clips", clips.title);
    // The content URI's path starts with a slash, which substring(1) drops because feed appends
    // its argument to the base URL.
    assertEquals(List.of("v11"), feed(clips.contentUri.getPath().substring(1)));
  }

  @Test
  public void goesFullscreenBackLeavesItAndUnpluggedHeadphonesPauseUntilTheControlsPlay() throws Exception {
    WatchActivity watch = open(WatchActivity.class,
        navigator -> navigator.openWatch("v10", false, VideoPlacements.EXTERNAL_URL));
    // Full screen hides the tab host and asks for sensor landscape. Back then leaves full screen
    // instead of finishing the activity.
    click(watch, "Full screen");
    assertEquals(View.GONE, watch.findViewById(android.R.id.tabhost).getVisibility());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, watch.getRequestedOrientation());
    watch.onBackPressed();
    assertEquals(View.VISIBLE, watch.findViewById(android.R.id.tabhost).getVisibility());
    assertTrue(watch.getActionBar().isShowing());
    assertFalse(watch.isFinishing());

    // The noisy-audio broadcast, sent when headphones are unplugged, pauses the player until the
    // on-screen Play resumes it.
    watch.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    AppLauncher.settle();
    assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    click(watch, "Play");
    assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
  }

  @Test
  public void playsAWatchLinkFromItsTimeAVoiceSearchsLiveResultWithItsBadgeOrElseTheIntentsVideo()
      throws Exception {
    open(WatchActivity.class, new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://example.com/watch?v=v03&t=30")).setClass(
            RuntimeEnvironment.getApplication(), WatchActivity.class));
    assertTrue(stream().startsWith("v03/"));
    // t=30 in the link seeks to 30 seconds; the position is in milliseconds, and >= allows for
    // playback already moving on.
    assertTrue(player().getCurrentPositionRaw() >= 30000);

    Intent search = new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH")
        .setClass(RuntimeEnvironment.getApplication(), WatchActivity.class);
    // A voice search whose query finds a live video plays its HLS stream with the "Live now" label
    // and the badge.
    WatchActivity watch =
        open(WatchActivity.class, new Intent(search).putExtra("query", "marathon")).get();
    assertEquals("v07/STREAM_HLS", stream());
    assertTrue(find(watch.findViewById(R.id.player), "Live now") != null);
    LiveBadgeOverlay badge = overlay(watch, LiveBadgeOverlay.class);
    assertEquals(View.VISIBLE, badge.getVisibility());
    ((WindowDecorActionBar) watch.getActionBar()).dispatchMenuVisibilityChanged(true);
    assertEquals(View.INVISIBLE, badge.getVisibility());
    ((WindowDecorActionBar) watch.getActionBar()).dispatchMenuVisibilityChanged(false);
    assertEquals(View.VISIBLE, badge.getVisibility());

    // When the query finds nothing, the intent's video_id extra is played instead.
    open(WatchActivity.class, new Intent(search).putExtra("query", "no such video")
        .putExtra("video_id", "v10"));
    assertTrue(stream().startsWith("v10/"));
  }
}
