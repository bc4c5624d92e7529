/*
 * Reaches the tablet settings screen through the home menu and reads the preference keys that the
 * list shows, in order. It then taps the autosync entry. That tap must store true under the key
 * and make the account syncable for the autosync authority, so the preference change reaches the
 * sync setup.
 */
package com.google.android.youtubexrdv.app.honeycomb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.preference.Preference;
import android.widget.ListView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.honeycomb.SettingsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The settings screen from the tablet's menu. */
public class SettingsActivityTest extends TabletScreens {
  @Test
  public void opensFromTheMenuWithEverySettingAndATapChangesWhatItsReaderDoes() throws Exception {
    HomeActivity home = open(HomeActivity.class, Navigator::openHome);
    shadowOf(home).clickMenuItem(R.id.menu_settings);
    // The menu click only yields the next intent; opening that intent is what creates the settings
    // activity.
    SettingsActivity settings = open(SettingsActivity.class, next(home)).get();
    ListView list = settings.findViewById(android.R.id.list);
    List<String> keys = new ArrayList<String>();
    for (int i = 0; i < list.getCount(); i++) {
      keys.add(((Preference) list.getItemAtPosition(i)).getKey());
    }
    assertEquals(List.of("channel_feed_content", "autosync_policy", "remote_media_keys", "allow_hd",
        "low_bandwidth", "disable_quality_auto_select", "allow_3d"), keys);

    // The row's index comes from the key list, so the tap follows the key even if the order
    // changes.
    list.performItemClick(null, keys.indexOf("autosync_policy"), 0);
    assertTrue(AppLauncher.application().getPreferences().getBoolean("autosync_policy", false));
    // getIsSyncable gives 1 for syncable, 0 for not and a negative value when unknown, so 1 shows
    // the tap turned it on.
    assertEquals(1, ContentResolver.getIsSyncable(new Account("alice@example.com", "com.google"),
        "com.google.android.youtubexrdv.autosync"));
  }
}
