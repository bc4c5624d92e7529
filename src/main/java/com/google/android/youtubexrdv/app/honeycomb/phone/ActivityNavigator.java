/*
 * Turns each navigation request into an explicit intent and starts it from the one activity held
 * here. Each method builds its intent through a static factory on the target screen's class,
 * passing the held activity as context along with the request's arguments, and starts it at once;
 * nothing is returned and no result is awaited. goHome skips the launch when the held activity is
 * already the home screen. The guide and subscriptions requests start nothing here. Settings picks
 * one of two screens by platform version.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.honeycomb.SettingsActivity;
import com.google.android.youtubexrdv.app.honeycomb.SettingsActivityV8;
import com.google.android.youtubexrdv.app.ui.ChannelStoreOutline;
import com.google.android.youtubexrdv.core.client.VideoSection;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Util;

public final class ActivityNavigator
    implements Navigator
{

    /**
     * Serves both as the context for every intent and as the object that starts it, so every
     * screen opened through this navigator is launched from this one activity.
     */
    private final Activity activity;

    public ActivityNavigator(Activity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void goHome()
    {
        // Starting the home screen from the home screen itself is skipped, so calling goHome there
        // leaves the current screen as it is instead of starting it again.
        if (!(activity instanceof HomeActivity))
        {
            activity.startActivity(HomeActivity.createIntent(activity));
        }
    }

    @Override
    @Deprecated
    public final void showChannel(String username)
    {
        // Names the channel by a user name string, whereas the overloads below take a channel
        // address.
        activity.startActivity(ChannelActivity.createIntent(activity, username));
    }

    @Override
    public final void showChannel(Uri uri)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, uri));
    }

    @Override
    public final void showChannel(Uri uri, int tabId)
    {
        // Same as the one-argument form, but also hands tabId to the channel screen's intent.
        activity.startActivity(ChannelActivity.createIntent(activity, uri, tabId));
    }

    @Override
    public final void showChannelStoreCategory(Uri uri, ChannelStoreOutline.Category category)
    {
        activity.startActivity(ChannelStoreCategoryActivity.createIntent(activity, uri, category));
    }

    @Override
    public final void showPlaylist(Uri uri, boolean authenticate)
    {
        activity.startActivity(PlaylistActivity.createIntent(activity, uri, authenticate));
    }

    @Override
    public final void watchPlaylist(Uri uri, int startPosition, boolean authenticate, VideoSection videosection)
    {
        // startPosition, the authenticate flag and the section are handed on unchanged to the
        // playlist intent factory.
        activity.startActivity(WatchActivity.createPlaylistIntent(activity, uri, startPosition, authenticate, videosection));
    }

    @Override
    public final void showScreenPairing(String videoId, int position)
    {
        activity.startActivity(ScreenPairingActivity.createIntent(activity, videoId, position));
    }

    @Override
    public final void watchVideo(String videoId, Uri uri, VideoSection videosection)
    {
        // This overload builds its intent with a different WatchActivity factory than the boolean
        // overload below, so the choice of overload decides which watch intent is made.
        activity.startActivity(WatchActivity.createUnfavoriteVideoIntent(activity, videoId, uri, videosection));
    }

    @Override
    public final void watchArtist(String artistId, VideoSection videosection)
    {
        activity.startActivity(WatchActivity.createArtistIntent(activity, artistId, videosection));
    }

    @Override
    public final void watchVideo(String videoId, boolean authenticate, VideoSection videosection)
    {
        activity.startActivity(WatchActivity.createAuthenticatedVideoIntent(activity, videoId, authenticate, videosection));
    }

    @Override
    public final void editVideo(Video video)
    {
        activity.startActivity(EditVideoActivity.createIntent(activity, video));
    }

    /**
     * No screen is started for this request on this navigator.
     */
    @Override
    public final void showGuide()
    {
    }

    @Override
    public final void showResults(String query)
    {
        activity.startActivity(ResultsActivity.createIntent(activity, query));
    }

    @Override
    public final void showSubscriptions()
    {
    }

    @Override
    public final void showMyUploads()
    {
        activity.startActivity(MyUploadsActivity.createIntent(activity));
    }

    @Override
    public final void showMyFavorites()
    {
        activity.startActivity(MyFavoritesActivity.createIntent(activity));
    }

    @Override
    public final void showWatchLater()
    {
        activity.startActivity(WatchLaterActivity.createIntent(activity));
    }

    @Override
    public final void showWatchHistory()
    {
        activity.startActivity(WatchHistoryActivity.createIntent(activity));
    }

    @Override
    public final void showMyPlaylists()
    {
        activity.startActivity(MyPlaylistsActivity.createIntent(activity));
    }

    @Override
    public final void showSettings()
    {
        // Honeycomb (API 11) and later use the fragment-based settings screen
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
        {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
            return;
        } else
        {
            // Platforms before Honeycomb get the separate settings screen class.
            activity.startActivity(new Intent(activity, SettingsActivityV8.class));
            return;
        }
    }

    @Override
    public final void showLive()
    {
        activity.startActivity(LiveActivity.createIntent(activity));
    }
}
