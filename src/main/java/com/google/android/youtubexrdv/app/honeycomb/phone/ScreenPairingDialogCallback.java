/*
 * Runs when the pairing dialog finishes. If the pairing screen asked to navigate afterwards, it
 * goes home or plays the stored video; either way it then closes the pairing screen.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.ui.DialogCallback;
import com.google.android.youtubexrdv.core.utils.Util;

final class ScreenPairingDialogCallback
    implements DialogCallback
{

    final ScreenPairingActivity activity;

    ScreenPairingDialogCallback(ScreenPairingActivity screenpairingactivity)
    {
        activity = screenpairingactivity;
    }

    @Override
    public final void onFinished()
    {
        if (activity.navigateOnFinish)
        {
            // With no video id, or an empty one, the user goes home; otherwise the video is
            // played.
            if (activity.videoId == null || Util.isEmpty(activity.videoId))
            {
                activity.getNavigator().goHome();
            } else
            {
                // false is passed as the authenticate flag, and the screen-pairing placement marks
                // where the watch request came from.
                activity.getNavigator().watchVideo(activity.videoId, false, VideoPlacements.SCREEN_PAIRING);
            }
        }
        // finish runs whether or not navigation happened, after any new screen has been started.
        activity.finish();
    }
}
