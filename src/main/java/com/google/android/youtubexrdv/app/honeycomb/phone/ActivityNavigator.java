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

/**
 * Navigator that opens each screen by starting an activity from the activity it holds. Every call
 * puts a new screen on top of the current task.
 */
public final class ActivityNavigator
    implements Navigator
{

    private final Activity activity;

    public ActivityNavigator(Activity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void goHome()
    {
        // Starting home from the home screen would stack a second copy, so the call does nothing
        // there.
        if (!(activity instanceof HomeActivity))
        {
            activity.startActivity(HomeActivity.createIntent(activity));
        }
    }

    @Override
    @Deprecated
    public final void showChannel(String s)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, s));
    }

    @Override
    public final void showChannel(Uri uri)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, uri));
    }

    @Override
    public final void showChannel(Uri uri, int i)
    {
        activity.startActivity(ChannelActivity.createIntent(activity, uri, i));
    }

    @Override
    public final void showChannelStoreCategory(Uri uri, ChannelStoreOutline.Category category)
    {
        activity.startActivity(ChannelStoreCategoryActivity.createIntent(activity, uri, category));
    }

    @Override
    public final void showPlaylist(Uri uri, boolean flag)
    {
        activity.startActivity(PlaylistActivity.createIntent(activity, uri, flag));
    }

    @Override
    public final void watchPlaylist(Uri uri, int i, boolean flag, VideoSection videosection)
    {
        activity.startActivity(WatchActivity.createPlaylistIntent(activity, uri, i, flag, videosection));
    }

    @Override
    public final void showScreenPairing(String s, int i)
    {
        activity.startActivity(ScreenPairingActivity.createIntent(activity, s, i));
    }

    @Override
    public final void watchVideo(String s, Uri uri, VideoSection videosection)
    {
        // The Uri-based overload uses the unfavorite intent, while the boolean overload below uses
        // the authenticated one; the two must not be swapped.
        activity.startActivity(WatchActivity.createUnfavoriteVideoIntent(activity, s, uri, videosection));
    }

    @Override
    public final void watchArtist(String s, VideoSection videosection)
    {
        activity.startActivity(WatchActivity.createArtistIntent(activity, s, videosection));
    }

    @Override
    public final void watchVideo(String s, boolean flag, VideoSection videosection)
    {
        activity.startActivity(WatchActivity.createAuthenticatedVideoIntent(activity, s, flag, videosection));
    }

    @Override
    public final void editVideo(Video video)
    {
        activity.startActivity(EditVideoActivity.createIntent(activity, video));
    }

    @Override
    public final void showGuide()
    {
    }

    @Override
    public final void showResults(String s)
    {
        activity.startActivity(ResultsActivity.createIntent(activity, s));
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

    /**
     * The settings screen is chosen at run time from the SDK level, so both activities must stay
     * declared.
     */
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
