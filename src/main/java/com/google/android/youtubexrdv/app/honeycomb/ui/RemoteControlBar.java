/*
 * Shows the video playing on a connected remote screen in a bar with its thumbnail, title,
 * play/pause and next buttons, and mirrors the remote's state as its listener. setRemoteControl
 * registers the bar and replays the current state. A connect or video change then authorizes and
 * requests the video info, and RemoteVideoInfoCallback and RemoteVideoThumbnailCallback fill in
 * the thumbnail and title. The click listeners and callbacks read and write the bar's
 * package-private fields directly, chiefly currentVideoId, paused and the views. Every async
 * result is checked against currentVideoId, so a late answer for an earlier video is dropped.
 */
package com.google.android.youtubexrdv.app.honeycomb.ui;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.List;

public final class RemoteControlBar implements RemoteControlListener {
  final Activity activity;
  private final Analytics analytics;
  final ApiService gDataClient;
  private final UserAuthorizer userAuthorizer;
  private final ImageView nextButton;
  private final ViewGroup controlBar;
  private final TextView connectedToText;
  final ImageView playPauseButton;
  final View playControls;
  final View connectedInfo;
  final TextView titleView;
  final ImageView thumbnailView;
  /**
   * One wrapped callback serves every video info request, which is why the info and thumbnail
   * callbacks compare the returned video's id with currentVideoId.
   */
  final AsyncCallback videoInfoCallback;

  /**
   * Set by setRemoteControl and cleared by detachRemoteControl.
   */
  RemoteControl remoteControl;
  /**
   * Id of the video the remote is playing; null or empty means nothing is playing.
   */
  String currentVideoId;
  /**
   * True after a pause or the end of a video; PlayPauseClickListener reads it to choose between
   * play and pause.
   */
  boolean paused;
  /**
   * Video the user is watching on this device; GoToWatchClickListener ignores taps while the
   * remote plays this same id.
   */
  String watchedVideoId;

  public RemoteControlBar(Activity activity, ApiService gDataClient, VideoStore imageClient,
      UserAuthorizer userAuthorizer, Navigator navigator, Analytics analytics) {
    this.activity = Preconditions.checkNotNull(activity, "activity can not be null");
    this.gDataClient = Preconditions.checkNotNull(gDataClient, "gDataClient can not be null");
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer can not be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics can not be null");

    this.controlBar = (ViewGroup) activity.findViewById(R.id.remote_control_bar);
    Preconditions.checkNotNull(controlBar, "activity must contain a remote_control_bar layout");

    this.playControls = controlBar.findViewById(R.id.play_controls);
    this.connectedInfo = controlBar.findViewById(R.id.connected_info);
    this.titleView = (TextView) controlBar.findViewById(R.id.title);
    this.thumbnailView = (ImageView) controlBar.findViewById(R.id.thumbnail);

    this.connectedToText = (TextView) controlBar.findViewById(R.id.connected_to_text);
    this.videoInfoCallback = ActivityCallback.wrap(activity, new RemoteVideoInfoCallback(this, imageClient));

    this.playPauseButton = (ImageView) controlBar.findViewById(R.id.playpause);
    this.nextButton = (ImageView) controlBar.findViewById(R.id.next);

    // A tap anywhere on the bar opens the watch screen; the two buttons have their own listeners.
    controlBar.setOnClickListener(new GoToWatchClickListener(this, navigator, analytics));
    playPauseButton.setOnClickListener(new PlayPauseClickListener(this, analytics));
    nextButton.setOnClickListener(new NextClickListener(this, analytics));
  }

  @Override
  public final void onRemoteStateChanged(RemoteControl.State state) {
    // A connected screen shows what it plays.
    if (state == RemoteControl.State.CONNECTED) {
      onVideoIdChanged(remoteControl.getVideoId());
    }
  }

  @Override
  public final void onPlayerStateChanged(
      RemoteControl.RemotePlayerState remotePlayerState) {
    // ENDED sets paused so the next tap calls play, with a replay icon. UNSTARTED, BUFFERING and
    // UNCONFIRMED disable the button and leave the paused flag unchanged.
    switch (remotePlayerState) {
    case PLAYING:
      paused = false;
      playPauseButton.setImageResource(R.drawable.play_bar_pause_drawable);
      playPauseButton.setEnabled(true);
      break;
    case PAUSED:
      paused = true;
      playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
      playPauseButton.setEnabled(true);
      break;
    case ENDED:
      paused = true;
      playPauseButton.setImageResource(R.drawable.play_bar_replay_drawable);
      playPauseButton.setEnabled(true);
      break;
    case UNSTARTED:
    case BUFFERING:
    case UNCONFIRMED:
      playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
      playPauseButton.setEnabled(false);
      break;
    }
  }

  @Override
  public final void onVideoIdChanged(String videoId) {
    // The old thumbnail and title are cleared only when the id actually changes, so a repeat call
    // for the same video keeps them. The first call, with no previous id, clears nothing.
    if (currentVideoId != null && !currentVideoId.equals(videoId)) {
      thumbnailView.setImageDrawable(null);
      titleView.setText(null);
    }
    currentVideoId = videoId;
    // With no video, the playback controls are hidden and the bar shows which screen is connected.
    if (TextUtils.isEmpty(videoId)) {
      playControls.setVisibility(View.GONE);
      connectedInfo.setVisibility(View.VISIBLE);

      connectedToText.setText(
          Html.fromHtml(activity.getString(
          R.string.connected_to_screen,
          remoteControl.getScreen().getName())));
    } else {
      // Starts the info chain; the returned video then triggers the thumbnail request.
      userAuthorizer.authorize(new RemoteAuthCallback(this, videoId));
      nextButton.setEnabled(remoteControl.hasNext());

      // Update status.
      onPlayerStateChanged(remoteControl.getPlayerState());
    }
  }

  @Override
  public final void onQueueChanged(List videoIds) {
    nextButton.setEnabled(remoteControl.hasNext());
  }

  @Override
  public final void onRemoteDisconnected() {
    // Ignored.
  }

  @Override
  public final void onConnectionChanged(boolean connected) {
  }

  public final void setRemoteControl(RemoteControl remoteControl) {
    // Unregisters from the previous remote first, so it stops notifying this bar.
    if (this.remoteControl != null) {
      this.remoteControl.removeListener(this);
    }
    this.remoteControl = remoteControl;
    // Passing null leaves the bar's visibility unchanged, unlike detachRemoteControl, which hides
    // it.
    if (this.remoteControl != null) {
      this.remoteControl.addListener(this);
      controlBar.setVisibility(View.VISIBLE);
      // Replays the current state, so a remote that is already connected fills the bar right away.
      onRemoteStateChanged(this.remoteControl.getState());
    }
  }

  public final void detachRemoteControl() {
    if (remoteControl != null) {
      remoteControl.removeListener(this);
    }
    remoteControl = null;
    controlBar.setVisibility(View.GONE);
  }

  public final void setWatchedVideoId(String watchedVideoId) {
    this.watchedVideoId = watchedVideoId;
  }
}
