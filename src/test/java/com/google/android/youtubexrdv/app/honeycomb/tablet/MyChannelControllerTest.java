/*
 * Tests the account tab of the tablet home. The tests check the header and the sidebar cards and
 * open each card through a Navigator method or the account intent. The home field holds the
 * activity of the current test, so that card() can read a card's titles by view id. Tapped entries
 * must start the expected watch, channel or playlist intent. Deleting an upload goes through the
 * action mode and its confirmation dialog, and the result is checked both on screen and on the
 * server. The upload form must survive a stop and restart.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.Page;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Consumer;

/** The account tab of the tablet home: the signed-in user's channel and its cards. */
public class MyChannelControllerTest extends TabletScreens {
  /**
   * The uploads card in order. The delete test removes the first entry and expects the other five.
   */
  private static final List<String> UPLOADS = List.of("Kitchen Chemistry", "Cat vs Cucumber",
      "Volcano in 3D", "Summer Sale", "Tiny Robots", "Stand-up Night");

  private HomeActivity home;

  /**
   * Opens the home with the navigation the caller chose and keeps it in home for card().
   */
  private HomeActivity account(Consumer<Navigator> move) throws Exception {
    home = open(HomeActivity.class, move);
    return home;
  }

  private List<String> card(int id) {
    return titles(home.findViewById(id));
  }

  @Test
  public void opensOnSubscriptionsUnderTheHeaderAndSwitchesCards() throws Exception {
    // The account intent opens on the Subscriptions card.
    home = open(HomeActivity.class, HomeActivity.createAccountIntent(AppLauncher.application()))
        .get();
    assertEquals("Alice Archer",
        ((TextView) home.findViewById(R.id.channel_name)).getText().toString());
    assertEquals(List.of("Uploads", "Favorites", "Watch later", "Playlists", "Subscriptions"),
        texts(home.findViewById(R.id.sidebar_list), R.id.text));
    assertEquals(List.of("Carol Chords", "Erin Eddy", "Bob Baker", "Bob Baker", "Carol's Songs",
        "song"), card(R.id.subscriptions));

    // Position 2 is "Watch later". Switching cards hides the subscriptions card.
    tap(home.findViewById(R.id.sidebar_list), 2);
    assertFalse(home.findViewById(R.id.subscriptions).isShown());
    assertEquals(List.of("How Rockets Land", "Night Sky Timelapse"), card(R.id.watch_later));
  }

  @Test
  public void signedOutTheAccountTabGoesHome() throws Exception {
    AppLauncher.application().getUserAuthorizer().signOut();
    account(Navigator::openUploads);
    // The intent started while signed out is answered with RESULT_CANCELED. Cancelling must lead
    // to the same intent openHome builds.
    Intent chooser = next(home);
    shadowOf(home).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    AppLauncher.settle();
    assertTrue(opened(Navigator::openHome).filterEquals(next(home)));
  }

  @Test
  public void aTappedSubscriptionOpensItsChannelOnUploads() throws Exception {
    home = open(HomeActivity.class, HomeActivity.createAccountIntent(AppLauncher.application()))
        .get();
    // Position 1 of the subscriptions card is a channel, whose intent must carry its user URI and
    // select the uploads card.
    tap(home.findViewById(R.id.subscriptions), 1);
    Intent channel = next(home);
    assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
    assertEquals(Uri.parse(server.getBaseUrl() + "api/users/erin"), channel.getData());
    assertEquals(R.id.uploads, channel.getIntExtra("selected_card_id", 0));
  }

  @Test
  public void watchLaterCardPlaysATappedVideo() throws Exception {
    account(Navigator::openWatchLater);
    assertEquals(List.of("How Rockets Land", "Night Sky Timelapse"), card(R.id.watch_later));
    tap(home.findViewById(R.id.watch_later), 1);
    // Position 1 is "Night Sky Timelapse", the same video that must play v18 from the categories
    // grid.
    assertEquals("v18", watched(home));
  }

  @Test
  public void uploadsCardPlaysATappedVideo() throws Exception {
    account(Navigator::openUploads);
    assertEquals(UPLOADS, card(R.id.uploads));
    tap(home.findViewById(R.id.uploads), 0);
    assertEquals("v19", watched(home));
  }

  @Test
  public void anUploadIsDeletedThroughTheActionModeAndItsConfirmation() throws Exception {
    account(Navigator::openUploads);
    // The uploads card's first child is the grid. Long-pressing position 0 must start the uploads
    // action mode.
    AbsListView grid = (AbsListView) ((ViewGroup) home.findViewById(R.id.uploads))
        .getChildAt(0);
    grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
    // The action mode is read from the selected controller's uploadsActionMode field.
    UploadsActionMode actionMode = ((MyChannelController) home.getSelectedController())
        .uploadsActionMode;
    assertTrue(actionMode.isActive());
    // Delete is sent with a null ActionMode, and the positive button of the confirmation dialog
    // accepts it.
    actionMode.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    AppLauncher.settle();
    assertEquals(home.getString(R.string.delete_upload_done), ShadowToast.getTextOfLatestToast());
    // The first upload leaves the card. The uploads page loaded from the server through the app's
    // request factory must also be one entry shorter.
    assertEquals(UPLOADS.subList(1, UPLOADS.size()), card(R.id.uploads));
    Result result = new Result();
    new ApiService(server.getBaseUrl(), Runnable::run).getRequester().load(
        AppLauncher.application().getRequestFactory().uploadsRequest("alice"), result);
    assertEquals(UPLOADS.size() - 1, ((Page) result.value()).entries.size());
  }

  @Test
  public void favoritesCardPlaysATappedVideoThatCanBeUnfavorited() throws Exception {
    account(Navigator::openFavorites);
    assertEquals(List.of("Cup Final Highlights", "Morning Song"), card(R.id.favorites));
    tap(home.findViewById(R.id.favorites), 0);
    Intent watch = next(home);
    // A video opened from favorites carries the favorite entry's URI as unfavorite_uri, so the
    // watch screen can remove it again.
    assertEquals("v06", watch.getStringExtra("video_id"));
    assertEquals(Uri.parse(server.getBaseUrl() + "api/me/favorites/v06"),
        watch.getParcelableExtra("unfavorite_uri"));
  }

  @Test
  public void playlistsCardOpensATappedPlaylistSignedIn() throws Exception {
    account(Navigator::openPlaylists);
    assertEquals(List.of("Best of Science", "Private mix"), card(R.id.playlists));
    tap(home.findViewById(R.id.playlists), 1);
    Intent playlist = next(home);
    assertEquals(PlaylistActivity.class.getName(), playlist.getComponent().getClassName());
    assertEquals(Uri.parse(server.getBaseUrl() + "api/playlists/p3"),
        playlist.getParcelableExtra("playlist_uri"));
    // The second playlist is opened with authenticate set to true.
    assertTrue(playlist.getBooleanExtra("authenticate", false));
  }

  @Test
  public void theUploadFormComesBackWithItsScreenAfterAStop() throws Exception {
    // An empty file in the cache directory is enough to serve as the stream that the upload screen
    // receives.
    File video = new File(AppLauncher.application().getCacheDir(), "harbour.mp4");
    new FileOutputStream(video).close();
    ActivityController<UploadActivity> upload = open(UploadActivity.class,
        new Intent(AppLauncher.application(), UploadActivity.class)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video)));
    // The form dialog is captured before the stop. After pause, stop, restart and resume, the same
    // dialog must still be showing with its upload button enabled, and the activity must not be
    // finishing.
    Dialog form = ShadowDialog.getLatestDialog();
    upload.pause().stop();
    upload.restart().resume();
    AppLauncher.settle();
    assertTrue(form.isShowing());
    assertTrue(form.findViewById(R.id.upload_button).isEnabled());
    assertFalse(upload.get().isFinishing());
  }
}
