/*
 * Tests the phone watch screen against the stub server. Each test opens a video through the
 * navigator, reads or taps views in the details list, or drives menu items and their dialogs. It
 * then checks the shown texts, the intent started next, the latest toast, or what the server now
 * holds. The helpers walk every adapter row depth-first to collect visible texts or to find the
 * view to tap. Each action is followed by AppLauncher.settle(), so that the work it started
 * finishes before the next assertion. Server state is read back through an ApiService whose
 * callbacks run on the calling thread, or by reflection into the server's video map.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Comment;
import com.google.android.youtubexrdv.core.model.Page;
import com.google.android.youtubexrdv.core.model.UserAuth;
import com.google.android.youtubexrdv.core.model.Video;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sections of the phone watch screen under the player, and its video actions, against the
 * stub server as alice.
 */
public class WatchSectionsTest extends PhoneScreens {
  /**
   * Credentials that feed() sends when it queries the server directly; the raw upload requests
   * below send the same token.
   */
  private static final UserAuth ALICE = new UserAuth("alice@example.com", "alice-token");

  /**
   * Opens the watch screen on the given id, passing false and the external-URL placement to
   * watchVideo.
   */
  private WatchActivity watch(String videoId) throws Exception {
    return open(WatchActivity.class,
        navigator -> navigator.watchVideo(videoId, false, VideoPlacements.EXTERNAL_URL));
  }

  /** The views of the details list's rows. */
  private static List<View> rows(WatchActivity watch) {
    // Asks the adapter for a view at every position with no convertView, so rows beyond the
    // laid-out area are included as well.
    ListView list = (ListView) watch.findViewById(R.id.watch_list);
    List<View> rows = new ArrayList<View>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      rows.add(list.getAdapter().getView(i, null, list));
    }
    return rows;
  }

  /** The texts that the details show, in views with the id, or in all text views for 0. */
  private static List<String> shown(WatchActivity watch, int id) {
    List<String> texts = new ArrayList<String>();
    for (View row : rows(watch)) {
      collect(row, id, texts);
    }
    return texts;
  }

  /**
   * Depth-first walk in child order, so texts come out in layout order. A view that isn't VISIBLE
   * prunes its whole subtree. For example, a row with a visible title and a GONE subtitle yields
   * only the title, even for id 0.
   */
  private static void collect(View view, int id, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && (id == 0 || view.getId() == id)) {
      texts.add(((TextView) view).getText().toString());
    }
    // The instanceof test sits in the loop condition, so a leaf view ends the loop at once and is
    // never cast to ViewGroup.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      collect(((ViewGroup) view).getChildAt(i), id, texts);
    }
  }

  /** Taps the shown text of the details, or what holds it. */
  private static void click(WatchActivity watch, String text) throws Exception {
    // The first row in which find returns a view wins, and later rows are skipped by the ternary.
    // If no row holds the text, view stays null and the loop below fails the test with a
    // NullPointerException.
    View view = null;
    for (View row : rows(watch)) {
      view = view != null ? view : find(row, text);
    }
    // Climbs from the matched text to the nearest ancestor that has a click listener, since the
    // listener may sit on a container rather than on the text itself.
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
    AppLauncher.settle();
  }

  private static void menu(WatchActivity watch, int itemId) throws Exception {
    shadowOf(watch).clickMenuItem(itemId);
    AppLauncher.settle();
  }

  /** Picks an item of the dialog that a menu item opened. */
  private static void pick(int item) throws Exception {
    // Relies on the latest dialog being the AlertDialog that the preceding menu call opened; item
    // is a zero-based list position.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    AppLauncher.settle();
  }

  /** A feed of the server as alice sees it: its videos' ids, or its comments' texts. */
  private List<Object> feed(String path) {
    Result result = new Result();
    // With Runnable::run as the executor, each task runs at once on this thread, so result already
    // holds the page when load returns.
    new ApiService(server.getBaseUrl(), Runnable::run).getRequester().load(
        GDataRequest.forUri(Uri.parse(server.getBaseUrl() + path), ALICE), result);
    List<Object> entries = new ArrayList<Object>();
    for (Object entry : ((Page) result.value()).entries) {
      // Any entry that isn't a Video is cast to Comment, so this helper only reads video feeds or
      // comment feeds.
      entries.add(entry instanceof Video ? ((Video) entry).id : ((Comment) entry).content);
    }
    return entries;
  }

  /** The server's own record of a video. */
  @SuppressWarnings("unchecked")
  private JSONObject stored(String videoId) throws Exception {
    // Reads the server's private videos map by reflection, so assertions see counters such as
    // likes and flags directly. It returns null for an unknown id.
    Field videos = server.getClass().getDeclaredField("videos");
    videos.setAccessible(true);
    return ((Map<String, JSONObject>) videos.get(server)).get(videoId);
  }

  /** Taps the comment field, which signs in and opens the comment dialog: its draft. */
  private static EditText commentDraft(WatchActivity watch) throws Exception {
    View field = null;
    for (View row : rows(watch)) {
      // As in click(), the first row that holds the comment field wins.
      field = field != null ? field : row.findViewById(R.id.add_comment_edit_text);
    }
    field.performClick();
    AppLauncher.settle();
    // Searches the whole window of the dialog that the tap opened for its first EditText.
    return editText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
  }

  private static EditText editText(View view) {
    // Returns the view itself if it is an EditText, otherwise the first match found depth-first
    // among its children, or null if there is none.
    EditText found = view instanceof EditText ? (EditText) view : null;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      found = found != null ? found : editText(((ViewGroup) view).getChildAt(i));
    }
    return found;
  }

  private static void post() throws Exception {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    AppLauncher.settle();
  }

  private static void assertToast(int message) {
    // Only the most recent toast is compared, so an earlier toast in the same test does not affect
    // this check.
    assertEquals(AppLauncher.application().getString(message), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void showsTheVideosDetails() throws Exception {
    // Id 0 collects every visible text of the details, so the title and the uploader's name only
    // need to appear somewhere in them.
    List<String> details = shown(watch("v11"), 0);
    assertTrue(details.contains("Cat vs Cucumber"));
    assertTrue(details.contains("Alice Archer"));
  }

  @Test
  public void showsRelatedVideosLoadsMoreAndPlaysATappedOne() throws Exception {
    String first = null;
    // Uploads twelve clips with raw POST requests, each carrying the token and a one-byte body,
    // and reads each new id from the JSON reply. first keeps the first id, so the screen opens on
    // Clip0 and the other clips can appear as related videos.
    for (int i = 0; i < 12; i++) {
      HttpURLConnection upload = (HttpURLConnection) new URL(
          server.getBaseUrl() + "api/me/uploads?title=Clip" + i).openConnection();
      upload.setRequestMethod("POST");
      upload.setRequestProperty("Authorization", "alice-token");
      upload.setRequestProperty("Content-Type", "application/octet-stream");
      upload.setDoOutput(true);
      upload.getOutputStream().write(1);
      String id = new JSONObject(new String(upload.getInputStream().readAllBytes())).getString("id");
      first = first != null ? first : id;
    }
    WatchActivity watch = watch(first);
    // The related list first shows ten titles. One Load more tap brings it to eleven and removes
    // the Load more row, since nothing is left to load.
    assertEquals(10, shown(watch, R.id.title).size());
    click(watch, "Load more");
    assertEquals(11, shown(watch, R.id.title).size());
    assertFalse(shown(watch, 0).contains("Load more"));
    click(watch, "Clip5");
    // The tapped related clip must start another watch screen that carries "related" as its
    // referrer.
    Intent next = next(watch);
    assertEquals(WatchActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("related", next.getStringExtra("referrer"));
  }

  @Test
  public void readsCommentsPageByPageOrSaysThereAreNoneOrThatTheyAreOff() throws Exception {
    // The two seeded videos cover both empty cases: one has comments turned off, and the other has
    // none.
    assertTrue(shown(watch("v13"), 0).contains("Comments are disabled for this video."));
    assertTrue(shown(watch("v02"), 0).contains("No comments yet."));
    ApiService api = new ApiService(server.getBaseUrl(), Runnable::run);
    // Adds eleven comments before the screen opens. The newest, Note10, must be on the first page,
    // while the earlier seeded comment "Ha!" appears only after one Load more.
    for (int i = 0; i < 11; i++) {
      api.addComment(Uri.parse(server.getBaseUrl() + "api/videos/v11/comments"), ALICE,
          "Note" + i, new Result());
    }
    WatchActivity watch = watch("v11");
    assertTrue(shown(watch, 0).contains("Note10"));
    assertFalse(shown(watch, 0).contains("Ha!"));
    click(watch, "Load more");
    assertTrue(shown(watch, 0).contains("Ha!"));
    assertFalse(shown(watch, 0).contains("Load more"));
  }

  @Test
  public void postsATrimmedCommentAtTheTopAfterRefusingATooShortOne() throws Exception {
    WatchActivity watch = watch("v11");
    // " a " trims to "a", which is refused as too short. Reopening the dialog must show the
    // trimmed draft, so the refusal keeps the text.
    commentDraft(watch).setText(" a ");
    post();
    assertToast(R.string.comment_too_short);
    EditText draft = commentDraft(watch);
    assertEquals("a", draft.getText().toString());
    draft.setText("  Fine cat  ");
    post();
    assertToast(R.string.comment_done);
    List<String> texts = shown(watch, 0);
    // The new comment must be listed above the older one on screen and must come first in the
    // server's comment feed.
    assertTrue(texts.indexOf("Fine cat") < texts.indexOf("Ha!"));
    assertEquals("Fine cat", feed("api/videos/v11/comments").get(0));
  }

  @Test
  public void refusesACommentOfAUserWithoutAPublicChannel() throws Exception {
    // Stores a different user's token for the same account, so the post is sent as that user. The
    // expected result is the "now" error toast rather than the generic one.
    AccountManager.get(AppLauncher.application()).setAuthToken(new Account("alice@example.com",
        UserAuthorizer.ACCOUNT_TYPE), UserAuthorizer.AUTH_TOKEN_TYPE, "dave-token");
    WatchActivity watch = watch("v11");
    commentDraft(watch).setText("Nice one");
    post();
    assertToast(R.string.error_posting_comment_now);
  }

  @Test
  public void tellsWhenACommentCannotBePosted() throws Exception {
    WatchActivity watch = watch("v11");
    commentDraft(watch).setText("Nice one");
    // Stopping the server after the dialog opens makes the post request itself fail, which gives
    // the generic posting error.
    server.stop();
    post();
    assertToast(R.string.error_posting_comment);
  }

  @Test
  public void showsTheArtistItsTracksAndRelatedArtistsAndPlaysATappedArtist() throws Exception {
    WatchActivity watch = watch("v01");
    // Names come in layout order, repeats included. The last line checks that a video with no
    // artist shows no artist name views.
    assertEquals(List.of("Carol Chords", "Carol Chords", "Bob Baker", "Carol Chords"),
        shown(watch, R.id.artist_name));
    assertTrue(shown(watch, 0).contains("Night Drive Song"));
    assertFalse(shown(watch, 0).contains("Load more"));
    click(watch, "Bob Baker");
    assertEquals("a-bob", next(watch).getStringExtra("artist_id"));
    assertTrue(shown(watch("v11"), R.id.artist_name).isEmpty());
  }

  @Test
  public void likesThenDislikesOnTheServer() throws Exception {
    WatchActivity watch = watch("v11");
    menu(watch, R.id.menu_like);
    // The like raises the stored count by one to 5001. The later dislike raises dislikes to 121
    // and leaves only the dislike button selected, so the two states exclude each other.
    assertEquals(5001, stored("v11").getInt("likes"));
    menu(watch, R.id.menu_dislike);
    assertEquals(121, stored("v11").getInt("dislikes"));
    View like = null;
    View dislike = null;
    for (View row : rows(watch)) {
      like = like != null ? like : row.findViewById(R.id.like_button);
      dislike = dislike != null ? dislike : row.findViewById(R.id.dislike_button);
    }
    assertFalse(like.isSelected());
    assertTrue(dislike.isSelected());
  }

  @Test
  public void addsToFavoritesAndWatchLater() throws Exception {
    WatchActivity watch = watch("v11");
    // Item 0 of the add-to menu adds the video to favorites; item 1 of the overflow variant adds
    // it to watch later.
    menu(watch, R.id.menu_add_to);
    pick(0);
    menu(watch, R.id.menu_add_to_overflow);
    pick(1);
    assertTrue(feed("api/me/favorites").contains("v11"));
    assertTrue(feed("api/me/watch-later").contains("v11"));
  }

  @Test
  public void sharesTheWatchLink() throws Exception {
    WatchActivity watch = watch("v11");
    menu(watch, R.id.menu_share);
    // Sharing starts a chooser, and the wrapped intent in EXTRA_INTENT carries the watch link as
    // its text.
    Intent share = next(watch).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(server.getBaseUrl() + "watch?v=v11", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void copiesTheWatchLink() throws Exception {
    WatchActivity watch = watch("v11");
    menu(watch, R.id.menu_copy_url);
    assertEquals(server.getBaseUrl() + "watch?v=v11",
        ((ClipboardManager) watch.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
            .getItemAt(0).getText().toString());
  }

  @Test
  public void flagsTheVideoOnTheServer() throws Exception {
    WatchActivity watch = watch("v11");
    menu(watch, R.id.menu_flag);
    // The first flag reason raises the server's flag count from 0 to 1 and confirms with a toast.
    pick(0);
    assertEquals(1, stored("v11").getInt("flags"));
    assertToast(R.string.flag_done);
  }

  @Test
  public void removesAFavoriteOpenedFromTheFavorites() throws Exception {
    // Opening with a favorite entry URI and the FAVORITES placement turns item 0 of the add-to
    // menu into a removal, which the test checks on the server.
    WatchActivity watch = open(WatchActivity.class, navigator -> navigator.watchVideo("v01",
        Uri.parse(server.getBaseUrl() + "api/me/favorites/v01"), VideoPlacements.FAVORITES));
    menu(watch, R.id.menu_add_to);
    pick(0);
    assertFalse(feed("api/me/favorites").contains("v01"));
    assertToast(R.string.remove_favorite_done);
  }
}
