/*
 * Tests the phone home's layers: The Feed, which follows its content setting, a channel layer and
 * the channel store. These tests also cover the Menu key on an old platform. They reuse
 * HomeActivityTest's helpers to open the home, read the guide and choose its rows. details reads
 * the detail texts of the current layer's rows. Some tests keep the ActivityController so they can
 * pause, resume or destroy the home. Others change shared state (auth tokens,
 * Build.VERSION.SDK_INT), which the test code changes back where it needs to.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static com.google.android.youtubexrdv.app.honeycomb.phone.HomeActivityTest.choose;
import static com.google.android.youtubexrdv.app.honeycomb.phone.HomeActivityTest.guide;
import static com.google.android.youtubexrdv.app.honeycomb.phone.HomeActivityTest.home;
import static com.google.android.youtubexrdv.app.honeycomb.phone.HomeActivityTest.layer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The layers of the phone home: The Feed, a channel, the channel store; and the Menu key. */
public class HomeLayersTest extends PhoneScreens {
  private static List<String> details(HomeActivity home) {
    return texts(home.findViewById(R.id.layer_container), R.id.detail);
  }

  @Test
  public void theFeedShowsAllActivityOrUploadsOnlyAsTheSettingSays() throws Exception {
    // The setting is written before the home opens, so The Feed's first load already uses it.
    AppLauncher.application().getPreferences().edit()
        .putString("channel_feed_content", "uploads").commit();
    ActivityController<HomeActivity> screen =
        open(HomeActivity.class, HomeActivity.createIntent(AppLauncher.application()));
    HomeActivity home = screen.get();
    assertEquals(Arrays.asList("Derby Kick-off", "City Marathon Live"), layer(home).subList(0, 2));
    // In uploads mode, the first row's detail has no "uploaded" text.
    assertFalse(details(home).get(0).contains("uploaded"));

    // Back from the settings, The Feed follows the new value.
    AppLauncher.application().getPreferences().edit()
        .putString("channel_feed_content", "all_activity").commit();
    // Pausing and resuming makes the home read the setting again and reload The Feed.
    screen.pause().resume();
    AppLauncher.settle();
    assertEquals("erin uploaded a video", details(home).get(0));
  }

  @Test
  public void theFeedOfSomeoneWithoutChannelsSaysItIsEmpty() throws Exception {
    // Stores a token for a user with no channels, so The Feed has nothing to show and the home
    // opens on Trending.
    AccountManager.get(AppLauncher.application()).setAuthToken(new Account("alice@example.com",
        UserAuthorizer.ACCOUNT_TYPE), UserAuthorizer.AUTH_TOKEN_TYPE, "dave-token");
    HomeActivity home = home();
    assertEquals("Trending", home.getActionBar().getTitle());
    choose(home, "The Feed");
    // describe collects the screen's text, which must include the empty-feed message.
    assertTrue(AppLauncher.describe(home).contains("No recent activity from your channels."));
  }

  @Test
  public void aChannelShowsItsUploadsOrItsActivityAndSubscribes() throws Exception {
    ActivityController<HomeActivity> screen =
        open(HomeActivity.class, HomeActivity.createIntent(AppLauncher.application()));
    HomeActivity home = screen.get();
    choose(home, "Carol Chords");
    assertEquals("Carol Chords", home.getActionBar().getTitle());
    View layer = home.findViewById(R.id.layer_container);
    assertEquals("Carol Chords", texts(layer, R.id.channel_name).get(0));
    assertEquals(Arrays.asList("Morning Song", "Evening Song"), layer(home).subList(0, 2));
    // The to_channel button starts ChannelActivity for the shown channel.
    layer.findViewById(R.id.to_channel).performClick();
    assertEquals(ChannelActivity.class.getName(), next(home).getComponent().getClassName());
    // Each tap of the subscribe button toggles the subscription: it starts as Subscribed, turns to
    // Subscribe, then back. The guide drops the channel and then lists it again.
    assertEquals("Subscribed", texts(layer, R.id.subscribe_text).get(0));
    layer.findViewById(R.id.subscribe_button).performClick();
    AppLauncher.settle();
    assertEquals("Subscribe", texts(layer, R.id.subscribe_text).get(0));
    assertFalse(guide(home).contains("Carol Chords"));
    layer.findViewById(R.id.subscribe_button).performClick();
    AppLauncher.settle();
    assertTrue(guide(home).contains("Carol Chords"));

    ((Spinner) home.getActionBar().getCustomView()).setSelection(1);
    AppLauncher.settle();
    assertEquals("carol uploaded a video", details(home).get(0));

    // Back on the uploads, their header's buttons work as before.
    ((Spinner) home.getActionBar().getCustomView()).setSelection(0);
    AppLauncher.settle();
    View uploads = home.findViewById(R.id.uploads);
    // Unsubscribes once more, now from the uploads list's header.
    uploads.findViewById(R.id.subscribe_button).performClick();
    AppLauncher.settle();
    assertEquals(Arrays.asList("Subscribe"), texts(uploads, R.id.subscribe_text));
    assertFalse(guide(home).contains("Carol Chords"));
    uploads.findViewById(R.id.to_channel).performClick();
    assertEquals(ChannelActivity.class.getName(), next(home).getComponent().getClassName());

    // A closed home leaves no layer listening for prefetches.
    screen.pause().stop().destroy();
    assertTrue(((List<?>) ReflectionHelpers.getField(
        AppLauncher.application().getPrefetchManager(), "listeners")).isEmpty());
  }

  @Test
  public void theChannelStoreListsChannelsByCategoryAndUnsubscribesAfterAsking()
      throws Exception {
    HomeActivity home = home();
    choose(home, "Channel store");
    ListView store = (ListView) home.findViewById(R.id.categories);
    // Row 0 is a header whose view is the TextView itself.
    assertEquals("Music", ((TextView) store.getAdapter().getView(0, null, store)).getText());
    for (int i = 0; i < store.getAdapter().getCount(); i++) {
      View row = store.getAdapter().getView(i, null, store);
      TextView name = (TextView) row.findViewById(R.id.channel_name);
      // Header rows have no channel_name view and give null, so only channel rows are compared;
      // the loop stops at the first match.
      if (name != null && name.getText().toString().equals("Carol Chords")) {
        row.findViewById(R.id.subscribe_button).performClick();
        break;
      }
    }
    // Unsubscribing from the store asks first, and the positive button confirms it.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    AppLauncher.settle();
    assertFalse(guide(home).contains("Carol Chords"));
  }

  @Test
  public void theMenuKeyOfAnOldPhoneOpensTheMenuInADialog() throws Exception {
    HomeActivity home = home();
    // Lowers the SDK level so that onKeyDown handles the Menu key as an old phone does. The
    // finally block sets the static field back even if onKeyDown throws, because it is shared by
    // every test that follows.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
    try {
      home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN,
          KeyEvent.KEYCODE_MENU));
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }
    AppLauncher.settle();
    // The menu shows as the latest dialog, and its items are read from that dialog's views.
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    assertEquals(Arrays.asList("Search", "Settings", "Sign out"),
        texts(dialog, android.R.id.text1));
    ListView items =
        (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    tap(items, 0);
    // The "Search" entry expands the search action view in the options menu.
    assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.menu_search).isActionViewExpanded());
    // The dialog is shown again by its id before the second tap on the same items list.
    home.showDialog(1029);
    tap(items, 2);
    // The "Sign out" entry signs out, so the guide loses the subscribed channel.
    assertFalse(guide(home).contains("Carol Chords"));
  }
}
