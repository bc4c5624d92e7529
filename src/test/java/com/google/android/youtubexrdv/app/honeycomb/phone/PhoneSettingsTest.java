/*
 * Checks that a feed setting chosen in the settings screen changes what the home feed shows. Home
 * is opened through the navigator, and the settings screen is started with the intent that home's
 * menu item fires. The first settings row opens a choice dialog, and its second choice is picked.
 * Home is then paused and resumed so that its feed is read again with the new value.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.honeycomb.SettingsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen from the phone's menu. */
public class PhoneSettingsTest extends PhoneScreens {
  @Test
  public void theFeedShowsUploadsOnlyOnceTheSettingSaysSo() throws Exception {
    // Baseline for the test: before any setting changes, the feed holds the upload entry that the
    // final check expects to be gone.
    ActivityController<HomeActivity> home = open(HomeActivity.class, opened(Navigator::goHome));
    assertTrue(AppLauncher.describe(home.get()).contains("erin uploaded a video"));

    shadowOf(home.get()).clickMenuItem(R.id.menu_settings);
    // next(home.get()) is the intent that the menu click started, so the settings screen opens
    // exactly as the menu would open it.
    SettingsActivity settings = open(SettingsActivity.class, next(home.get())).get();
    ((ListView) settings.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
    AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
    choices.getListView().performItemClick(null, 1, 1); // uploads only
    choices.dismiss(); // the dismiss that the choice posts, which Robolectric leaves queued
    // Settling before the pause lets the choice's write and the queued dismiss finish, so home
    // resumes with the saved value.
    AppLauncher.settle();
    // The feed is checked only after home passes through pause and resume, and after a second
    // settle lets that reload complete.
    home.pause().resume();
    AppLauncher.settle();
    String feed = AppLauncher.describe(home.get());
    assertFalse(feed.contains("erin uploaded a video"));
    // The feed text is the failure message, so a miss shows what the feed actually held.
    assertTrue(feed, feed.contains("Morning Song"));
  }
}
