/*
 * Tests the tablet channel screen, which is opened through the navigator with a user URI on the
 * stub server. The tests check the header, the sidebar cards, opening a playlist and the up
 * button. They also cover the toast-and-finish path for a channel that isn't public, and the
 * subscribe menu item. Subscription state is read back from the server through an ApiService whose
 * callbacks run inline.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.UserAuth;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A channel on the tablet: its header and cards, subscribing, and a channel that isn't public. */
public class ChannelActivityTest extends TabletScreens {
  private ChannelActivity channel(String username) throws Exception {
    // The channel URI is the server base plus api/users/ and the username.
    return open(ChannelActivity.class,
        navigator -> navigator.openChannel(Uri.parse(server.getBaseUrl() + "api/users/" + username)));
  }

  @Test
  public void showsTheHeaderAndCardsAndOpensAPlaylistAndUpGoesHome() throws Exception {
    ChannelActivity channel = channel("carol");
    assertEquals("Carol Chords",
        ((TextView) channel.findViewById(R.id.channel_name)).getText().toString());
    assertEquals(List.of("Uploads", "Favorites", "Activity", "Playlists"),
        texts(channel.findViewById(R.id.sidebar_list), R.id.text));
    assertEquals(List.of("Morning Song", "Evening Song", "Night Drive Song"),
        titles(channel.findViewById(R.id.uploads)));

    // Position 3 of the sidebar is the Playlists card.
    tap(channel.findViewById(R.id.sidebar_list), 3);
    assertEquals(List.of("Carol's Songs"), titles(channel.findViewById(R.id.playlists)));
    tap(channel.findViewById(R.id.playlists), 0);
    Intent playlist = next(channel);
    assertEquals(PlaylistActivity.class.getName(), playlist.getComponent().getClassName());
    assertEquals(Uri.parse(server.getBaseUrl() + "api/playlists/p2"),
        playlist.getParcelableExtra("playlist_uri"));

    // android.R.id.home is the action bar's up item. The started intent must match what openHome
    // builds, and filterEquals compares action, data, type, component and categories but not
    // extras.
    shadowOf(channel).clickMenuItem(android.R.id.home);
    assertTrue(opened(Navigator::openHome).filterEquals(next(channel)));
  }

  @Test
  public void aChannelThatIsNotPublicSaysSoAndCloses() throws Exception {
    ChannelActivity channel = channel("dave");
    assertEquals(channel.getString(R.string.channel_not_public), ShadowToast.getTextOfLatestToast());
    assertTrue(channel.isFinishing());
  }

  @Test
  public void theMenuItemSubscribesAndUnsubscribes() throws Exception {
    ChannelActivity channel = channel("bob");
    // The menu is driven by hand: a RoboMenu is filled by onCreateOptionsMenu, and its title is
    // set by onPrepareOptionsMenu.
    Menu menu = new RoboMenu(channel);
    channel.onCreateOptionsMenu(menu);
    channel.onPrepareOptionsMenu(menu);
    assertEquals(channel.getString(R.string.subscribe), menu.findItem(R.id.menu_subscribe).getTitle());

    channel.onOptionsItemSelected(menu.findItem(R.id.menu_subscribe));
    AppLauncher.settle();
    // The title is checked again without another onPrepareOptionsMenu call, so handling the
    // selection must retitle the item itself once the request settles.
    assertEquals(channel.getString(R.string.unsubscribe),
        menu.findItem(R.id.menu_subscribe).getTitle());
    assertNotNull(subscriptionToBob());

    channel.onOptionsItemSelected(menu.findItem(R.id.menu_subscribe));
    AppLauncher.settle();
    assertEquals(channel.getString(R.string.subscribe), menu.findItem(R.id.menu_subscribe).getTitle());
    assertNull(subscriptionToBob());
  }

  /** Alice's subscription to bob, as the server has it. */
  private Uri subscriptionToBob() {
    // The value is the subscription's URI, or null when the server has no subscription.
    Result result = new Result();
    new ApiService(server.getBaseUrl(), Runnable::run)
        .requestSubscriptionUri(new UserAuth("alice@example.com", "alice-token"), "bob", result);
    return (Uri) result.value();
  }
}
