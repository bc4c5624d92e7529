/*
 * Drives the signed-in user's playlist screens against the test server. Each change is checked
 * twice: once in the list on screen and once in what the server returns afterwards. myPlaylists
 * opens the list screen and stores the activity in a field, so tests that use playlists or a menu
 * on it must call it first. served asks the server again, independently of the screen, so a change
 * that only reached the UI fails the second check.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The signed-in user's playlists, and one playlist with its videos. */
@Config(qualifiers = "+h1200dp")
public class PlaylistsTest extends ListScreens {
  /**
   * Set only by myPlaylists; tests that never call it leave it null.
   */
  private MyPlaylistsActivity playlists;

  private View myPlaylists() throws Exception {
    playlists = open(MyPlaylistsActivity.class, n -> n.showMyPlaylists());
    return playlists.findViewById(R.id.items);
  }

  private List<String> served() {
    // Titles the server now lists for the signed-in user, read through a fresh request rather than
    // from the screen.
    return served(r -> r.makePlaylistsRequest(ALICE, 23));
  }

  @Test
  public void myPlaylistsOpenATappedOneSignedIn() throws Exception {
    View list = myPlaylists();
    assertEquals(List.of("Best of Science", "Private mix"), titles(list));
    // Row 1 is "Private mix", so the intent must name playlist p3 and ask for authentication,
    // because it comes from the user's own list.
    tap(list, 1);
    Intent playlist = next(playlists);
    assertEquals(PlaylistActivity.class.getName(), playlist.getComponent().getClassName());
    assertEquals(Uri.parse(server.getBaseUrl() + "api/playlists/p3"),
        playlist.getParcelableExtra("playlist_uri"));
    assertTrue(playlist.getBooleanExtra("authenticate", false));
  }

  @Test
  public void aPlaylistIsCreatedInTheMenusDialog() throws Exception {
    View list = myPlaylists();
    shadowOf(playlists).clickMenuItem(R.id.menu_create_playlist);
    AppLauncher.settle();
    ((EditText) ShadowAlertDialog.getLatestAlertDialog().getCurrentFocus()).setText(" Road trips ");
    confirm();
    // The new playlist appears at the top on screen but last in the server's answer, and without
    // spaces in both: "Road trips".
    assertEquals(List.of("Road trips", "Best of Science", "Private mix"), titles(list));
    assertEquals(List.of("Best of Science", "Private mix", "Road trips"), served());
  }

  @Test
  public void aPlaylistIsDeletedAfterConfirmation() throws Exception {
    View list = myPlaylists();
    // Opens the long-press menu of row 0 ("Best of Science") and picks its first item; nothing is
    // deleted until confirm accepts the dialog.
    longPressMenu(list, 0, 0);
    confirm();
    assertEquals(playlists.getString(R.string.delete_playlist_done),
        ShadowToast.getTextOfLatestToast());
    assertEquals(List.of("Private mix"), titles(list));
    assertEquals(List.of("Private mix"), served());
  }

  @Test
  public void aPlaylistShowsItsVideoCountAndLosesAVideo() throws Exception {
    Uri uri = Uri.parse(server.getBaseUrl() + "api/playlists/p1");
    // The second argument to showPlaylist is true, so the playlist is opened with authentication.
    PlaylistActivity playlist = open(PlaylistActivity.class, n -> n.showPlaylist(uri, true));
    View list = playlist.findViewById(R.id.items);
    TextView count = (TextView) playlist.findViewById(R.id.details);
    assertEquals("4 videos", count.getText().toString());
    assertEquals(List.of("Volcano in 3D", "How Rockets Land", "Tiny Robots", "Kitchen Chemistry"),
        titles(list));
    // The first menu item on row 0 removes "Volcano in 3D" with no confirmation, and the count
    // text drops from "4 videos" to "3 videos".
    menu(list, 0, 0);
    assertEquals(playlist.getString(R.string.remove_from_playlist_done),
        ShadowToast.getTextOfLatestToast());
    assertEquals("3 videos", count.getText().toString());
    List<String> left = List.of("How Rockets Land", "Tiny Robots", "Kitchen Chemistry");
    assertEquals(left, titles(list));
    // Playlist p1 is read back from the server to prove that the removal was sent there and not
    // only applied to the list on screen.
    assertEquals(left, served(r -> r.playlistRequest(uri)));
  }

  @Test
  public void aPlaylistWithoutAUriCloses() throws Exception {
    // A bare intent with no playlist uri finishes the activity as soon as it opens.
    assertTrue(open(PlaylistActivity.class,
        new Intent(AppLauncher.application(), PlaylistActivity.class)).get().isFinishing());
  }
}
