/*
 * Adapts the video list controller for the playlist screen. Whenever the superclass reports a new
 * video count, the count is written into the screen and the screen's count display is refreshed
 * with it.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Activity;

import com.google.android.youtubexrdv.app.ui.VideoListController;
import com.google.android.youtubexrdv.app.ui.VideoListListener;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.adapter.ItemFactory;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.ui.ListPresenter;

final class PlaylistVideoListController extends VideoListController
{

    final PlaylistActivity activity;

    PlaylistVideoListController(PlaylistActivity playlistactivity, Activity activity1, ListPresenter listpresenter, ItemFactory itemfactory, ArtistTapeLoader artisttapeloader, 
            AccountSettings accountsettings, boolean flag, VideoListListener videolistlistener)
    {
        super(activity1, listpresenter, itemfactory, artisttapeloader, accountsettings, true, videolistlistener);
        activity = playlistactivity;
    }

    @Override
    protected final void onVideoCountChanged(int count)
    {
        // The screen's videoCount is also lowered by one on each removal in the
        // remove-from-playlist callback, so this assignment resets it to the list's reported
        // total.
        activity.videoCount = count;
        activity.updateVideoCount(activity.videoCount);
    }
}
