package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.app.ui.ScreenPairingHelper;

/**
 * Pairs a screen from the code that it shows. Started by the app with a video (a null one too),
 * it then goes on to that video, or home without one; see ScreenPairingDialogCallback.
 */
public class ScreenPairingActivity extends YouTubeActivity {
    /** ScreenPairingHelper's dialog shown while pairing runs. */
    private static final int PAIRING_PROGRESS_DIALOG = 1027;

    /** The position is where the video stands; the paired screen plays the video from there. */
    public static Intent createIntent(Context context, String videoId, int position) {
        return new Intent(context, ScreenPairingActivity.class).putExtra("video_id", videoId)
                .putExtra("position", position);
    }

    boolean navigateOnFinish;
    String videoId;
    private ScreenPairingHelper pairingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateOnFinish = getIntent().hasExtra("video_id");
        videoId = getIntent().getStringExtra("video_id");
        setTitleRes(R.string.add_screen);
        YouTubeApplication application = (YouTubeApplication) getApplication();
        pairingHelper = new ScreenPairingHelper(this, application.getRemoteControlManager(),
                application.getPairingService(), application.getScreenStore(),
                application.getRemoteClient(), getAnalytics(), new ScreenPairingDialogCallback(this),
                application.getAccountSettings(), R.layout.screen_pairing_dialog);
        pairingHelper.setVideoId(videoId);
        pairingHelper.setPlaybackPosition(getIntent().getIntExtra("position", 0));
        setContentView(pairingHelper.getContentView());
    }

    @Override
    protected final Dialog createDialog(int id) {
        return id == PAIRING_PROGRESS_DIALOG ? pairingHelper.createDialog(id) : null;
    }

    @Override
    protected final String getPageName() {
        return "yt_screen_pairing";
    }
}
