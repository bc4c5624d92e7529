package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.remote.PairingService;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlManager;
import com.google.android.youtubexrdv.app.remote.RemoteManager;
import com.google.android.youtubexrdv.app.remote.RemoteScreen;
import com.google.android.youtubexrdv.app.remote.ScreenStore;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;

/**
 * Pairs a screen from the code that it shows. The host puts the pairing view in a dialog and
 * shows dialog 1027 (from createDialog) while pairing runs. A paired screen is kept, listed as a
 * media route and picked, which connects to it; then the dialog callback is told. Given a video,
 * the screen plays it first, so its remote control finds it playing there.
 */
public final class ScreenPairingHelper {
  private final Activity activity;
  private final RemoteControlManager remoteControlManager;
  private final PairingService pairingService;
  private final ScreenStore screenStore;
  private final Analytics analytics;
  private final DialogCallback callback;
  private final AccountSettings accountSettings;
  private final int layoutRes;
  private final RemoteManager remoteClient;
  private View pairingView;
  private String videoId;
  private long positionMs;

  public ScreenPairingHelper(Activity activity, RemoteControlManager remoteControlManager,
      PairingService pairingService, ScreenStore screenStore, RemoteManager remoteClient,
      Analytics analytics, DialogCallback callback, AccountSettings accountSettings, int layoutRes) {
    this.activity = activity;
    this.remoteControlManager = remoteControlManager;
    this.pairingService = pairingService;
    this.screenStore = screenStore;
    this.remoteClient = remoteClient;
    this.analytics = analytics;
    this.callback = callback;
    this.accountSettings = accountSettings;
    this.layoutRes = layoutRes;
  }

  /** The one pairing view, taken out of the dialog that held it before. */
  public View getContentView() {
    if (pairingView == null) {
      pairingView = activity.getLayoutInflater().inflate(layoutRes, null);
      pairingView.findViewById(R.id.pair_button).setOnClickListener(view -> pair());
    } else if (pairingView.getParent() != null) {
      ((ViewGroup) pairingView.getParent()).removeView(pairingView);
    }
    return pairingView;
  }

  public View getPairingView() {
    return getContentView();
  }

  /** The video that the watch screen shows, and where it stands: the paired screen plays it there. */
  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public void setPlaybackPosition(long positionMs) {
    this.positionMs = positionMs;
  }

  /** A pairing that runs goes on; its answer closes its own dialog. */
  public void onPause() {
  }

  /** Dialog 1027, shown while pairing runs. */
  public Dialog createDialog(int id) {
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setMessage(activity.getString(R.string.pairing_in_progress));
    dialog.setIndeterminate(true);
    return dialog;
  }

  /** Pairing starts no activity, so no result is this helper's. */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  private void pair() {
    final EditText codeView = (EditText) pairingView.findViewById(R.id.pairing_code);
    final TextView statusView = (TextView) pairingView.findViewById(R.id.pairing_status);
    String code = codeView.getText().toString().trim();
    if (code.length() == 0) {
      return;
    }
    statusView.setVisibility(View.GONE);
    activity.showDialog(1027);
    pairingService.pair(code, new RemoteManager.Callback<RemoteScreen>() {
      @Override
      public void onResponse(RemoteScreen screen) {
        activity.removeDialog(1027);
        screenStore.add(screen);
        analytics.trackEvent("ScreenPaired");
        codeView.setText("");
        // Closed first, so that what the dialog's closing does comes before the remote control.
        callback.onDismiss();
        if (videoId != null) {
          new RemoteControl(remoteClient, screen).playVideo(videoId, positionMs);
        }
        remoteControlManager.addScreen(screen);
      }

      @Override
      public void onError(Exception e) {
        activity.removeDialog(1027);
        if (AccountSettings.isHttpStatus(e, 404)) {
          statusView.setText(R.string.pairing_failed);
          statusView.setVisibility(View.VISIBLE);
        } else {
          accountSettings.showError(e);
        }
      }
    });
  }
}
