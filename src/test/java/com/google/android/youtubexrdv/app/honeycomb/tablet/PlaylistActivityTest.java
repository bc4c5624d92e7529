/*
 * Opens the tablet playlist screen through the navigator for a playlist URI on the stub server. It
 * then checks the header and the video titles that the screen loaded from that URI. Tapping a row
 * must start the watch screen with the same URI and that row's position. The home item must lead
 * to the home screen.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;

import org.junit.Test;

import java.util.List;

/** A playlist on the tablet. */
public class PlaylistActivityTest extends TabletScreens {
  /**
   * findViewById gives null for an id that is not in the layout, which ends in a
   * NullPointerException here rather than a failed assertion.
   */
  private static String text(PlaylistActivity playlist, int id) {
    return ((TextView) playlist.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheHeaderAndVideosPlaysFromTheTappedOneAndUpGoesHome() throws Exception {
    Uri science = Uri.parse(server.getBaseUrl() + "api/playlists/p1");
    PlaylistActivity playlist = open(PlaylistActivity.class,
        navigator -> navigator.openPlaylist(science, false));
    assertEquals("Best of Science", text(playlist, R.id.title));
    assertEquals("Favourite science clips", text(playlist, R.id.summary));
    assertEquals("By alice, 4 videos", text(playlist, R.id.details));
    assertEquals(List.of("Volcano in 3D", "How Rockets Land", "Tiny Robots", "Kitchen Chemistry"),
        titles(playlist.findViewById(R.id.videos)));

    tap(playlist.findViewById(R.id.videos), 2);
    Intent watch = next(playlist);
    assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
    assertEquals(science, watch.getParcelableExtra("playlist_uri"));
    // Positions are zero-based, so tapping row 2 ("Tiny Robots") passes start position 2. The
    // default of -1 makes a missing extra fail the check.
    assertEquals(2, watch.getIntExtra("playlist_start_position", -1));

    shadowOf(playlist).clickMenuItem(android.R.id.home);
    // filterEquals compares action, data, type, class, package and categories but ignores extras,
    // so only the target of the home intent is checked.
    assertTrue(opened(Navigator::openHome).filterEquals(next(playlist)));
  }
}
