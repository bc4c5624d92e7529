/*
 * Drives the channel store outline through an OutlineAdapter on a real ListView against a
 * StubServer, after AppLauncher.signIn, and checks the subscribe buttons' icons and what the store
 * reports. ApiService and VideoStore get Runnable::run, so their work runs on the calling thread,
 * and settle idles the main looper so posted results reach the views. Changes reach the test
 * through Listener, which appends to heard: a Subscription when a channel is subscribed and a
 * channel Uri when one is unsubscribed. Because row binds fresh views on each call, icon always
 * reads the state as of the last settle.
 */
package com.google.android.youtubexrdv.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtubexrdv.AppLauncher;
import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.adapter.OutlineAdapter;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The channel store as its phone screen shows it, signed in as alice, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelStoreOutlineTest {
    /**
     * Events in arrival order: index 0 is the subscribe, index 1 the unsubscribe.
     */
    private final List<Object> heard = new ArrayList<Object>();
    /**
     * Kept in a field so row and icon can reach the adapter.
     */
    private ListView list;

    @Test
    public void showsEachCategorysChannelsAndSubscribesAndUnsubscribesFromARow() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppLauncher.signIn();
        StubServer server = StubServer.start(0);
        ApiService api = new ApiService(server.getBaseUrl(), Runnable::run);
        list = new ListView(activity);
        OutlineAdapter adapter = new OutlineAdapter();
        ChannelStoreOutline store = ChannelStoreOutline.create(activity, new Analytics(), api,
                new UserAuthorizer(activity, PreferenceManager.getDefaultSharedPreferences(activity)),
                (YouTubeApplication) activity.getApplication(), new Navigator() {},
                new AccountSettings(activity), new VideoStore(Runnable::run), new Listener(), list);
        adapter.setOutline(store);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Settles before any assertion so the loaded categories and channels are bound.
        settle();

        // Position 0 is a category header, bound as a plain TextView.
        assertEquals("Music", ((TextView) list.getAdapter().getView(0, null, list)).getText());
        // On the server's data Bob Baker starts unsubscribed (add icon) and Carol Chords
        // subscribed (remove icon).
        assertEquals(R.drawable.ic_channel_add, icon("Bob Baker"));
        assertEquals(R.drawable.ic_channel_remove, icon("Carol Chords"));

        // Subscribing takes effect on the click alone, with no confirmation dialog.
        row("Bob Baker").findViewById(R.id.subscribe_button).performClick();
        settle();
        // The reported Subscription names the channel by its user Uri under the server's base URL.
        assertEquals(Uri.parse(server.getBaseUrl() + "api/users/bob"),
                ((Subscription) heard.get(0)).channelUri);
        assertEquals(R.drawable.ic_channel_remove, icon("Bob Baker"));
        // Reloading fetches the outline again; the unchanged remove icon shows the subscription
        // was kept by the server, not only in the row.
        store.reload();
        settle();
        assertEquals(R.drawable.ic_channel_remove, icon("Bob Baker"));

        // Unsubscribing asks first; clicking the dialog's positive button confirms it.
        row("Carol Chords").findViewById(R.id.subscribe_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        settle();
        // Stopped only after settle, so the unsubscribe request has already run.
        server.stop();
        // An unsubscribe is reported as the bare channel Uri, unlike a subscribe.
        assertEquals(Uri.parse(server.getBaseUrl() + "api/users/carol"), heard.get(1));
        assertEquals(R.drawable.ic_channel_add, icon("Carol Chords"));
    }

    private static void settle() {
        // Runs every task queued on the main looper, including results posted back by the store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds every row, and returns the first whose channel is named so. */
    private View row(String name) {
        View found = null;
        // Walks from the last row to the first and overwrites found on each match, so the earliest
        // matching row wins; rows without a channel_name view, such as headers, are skipped by the
        // null check.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = list.getAdapter().getView(i, null, list);
            TextView channel = (TextView) row.findViewById(R.id.channel_name);
            if (channel != null && channel.getText().toString().equals(name)) {
                found = row;
            }
        }
        return found;
    }

    private int icon(String name) {
        ImageButton button = (ImageButton) row(name).findViewById(R.id.subscribe_button);
        // A hidden button would make the icon meaningless, so visibility is asserted before
        // reading the drawable's source resource id.
        assertEquals(View.VISIBLE, button.getVisibility());
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Only updateSubscription and onChannelUnsubscribed record anything; removeUri and
     * onChannelSubscribed are left empty.
     */
    private final class Listener implements ChannelStoreListener {
        @Override
        public void updateSubscription(Subscription subscription) {
            heard.add(subscription);
        }

        @Override
        public void onChannelUnsubscribed(Uri channelUri) {
            heard.add(channelUri);
        }

        @Override
        public void removeUri(Uri channelUri) {
        }

        @Override
        public void onChannelSubscribed(Uri channelUri, String title) {
        }
    }
}
