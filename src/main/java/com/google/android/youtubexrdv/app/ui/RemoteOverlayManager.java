package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.remote.RemoteControl;
import com.google.android.youtubexrdv.app.remote.RemoteControlListener;
import com.google.android.youtubexrdv.app.remote.RemoteManager;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.client.MetadataStore;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.SubtitleTrack;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.player.DefaultControllerOverlay;
import com.google.android.youtubexrdv.core.player.DirectorControls;
import com.google.android.youtubexrdv.core.player.PlayerController;
import com.google.android.youtubexrdv.core.player.TimeBar;

/**
 * The overlay over the player while a remote screen plays: which screen plays, with controls that
 * command it. The watch screen's video goes to the screen, at the local position, and the local
 * playback waits. Over the local player it shows the watch screen's errors.
 */
public final class RemoteOverlayManager implements DirectorControls {
  private final PlayerController player;
  private final Activity activity;
  private final DefaultControllerOverlay controls;
  private final RemoteOverlayHost host;
  private final RemoteOverlayListener listener;
  private final FrameLayout view;
  private final TextView message;
  /** The controls follow the screen's player. */
  private final RemoteControlListener remoteListener = new RemoteControlListener() {
    @Override
    public void onPlayerStateChanged(RemoteControl.RemotePlayerState playerState) {
      resume();
    }

    @Override
    public void onVideoIdChanged(String videoId) {
      sentVideoId = null;
    }
  };
  /** Each second the time bar shows where the screen stands in the video, as the local one does. */
  private final Runnable progressTask = new Runnable() {
    @Override
    public void run() {
      if (remote != null) {
        ((TimeBar) controls.getControlsView()).setTime((int) remote.getCurrentTimeMillis(),
            video == null ? 0 : video.duration * 1000, 0);
        view.postDelayed(this, 1000);
      }
    }
  };
  private RemoteControl remote;
  /** The video sent to the remote until it answers. */
  private String sentVideoId;
  private Video video;
  private int position;

  private RemoteOverlayManager(PlayerController player, Activity activity,
      DefaultControllerOverlay controls, RemoteOverlayListener listener, RemoteOverlayHost host) {
    this.player = player;
    this.activity = activity;
    this.controls = controls;
    this.listener = listener;
    this.host = host;
    controls.setControls(this);
    view = new FrameLayout(activity);
    view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    message = new TextView(activity);
    message.setTextColor(Color.WHITE);
    message.setBackgroundColor(0xB0000000);
    view.addView(message, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    view.addView(controls);
    view.setVisibility(View.GONE);
  }

  /** The screen's own images and metadata are not shown yet, so their stores stay unused. */
  public static RemoteOverlayManager create(PlayerController player, Activity activity,
      VideoStore imageClient, MetadataStore metadataStore, Analytics analytics,
      DefaultControllerOverlay controls, RemoteOverlayHost host) {
    return create(player, activity, imageClient, metadataStore, analytics, controls, null, host);
  }

  /** The listener, if any, is told while the remote holds the player. */
  public static RemoteOverlayManager create(PlayerController player, Activity activity,
      VideoStore imageClient, MetadataStore metadataStore, Analytics analytics,
      DefaultControllerOverlay controls, RemoteOverlayListener listener, RemoteOverlayHost host) {
    return new RemoteOverlayManager(player, activity, controls, listener, host);
  }

  public void setShowFullscreenInPortrait(boolean show) {
    controls.setShowFullscreenInPortrait(show);
  }

  public void setFullscreen(boolean fullscreen) {
    controls.setFullscreen(fullscreen);
  }

  /** The phone's player is full screen in landscape. */
  public void onConfigurationChanged(Configuration configuration) {
    setFullscreen(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
  }

  public View getView() {
    return view;
  }

  public View getInteractiveView() {
    return controls;
  }

  public String getVideoId() {
    return video == null ? null : video.id;
  }

  /** A video that loads clears an error shown over the local player, or goes to the remote. */
  public void setVideo(Video video) {
    this.video = video;
    if (remote == null) {
      view.setVisibility(View.GONE);
    } else {
      sendVideo(video.id);
    }
  }

  public void setErrorMessage(String text) {
    message.setText(text);
    controls.setVisibility(View.GONE);
    view.setVisibility(View.VISIBLE);
  }

  /** The remote takes over where the local playback stands, which pauses. */
  public void attachRemote(RemoteControl remote) {
    boolean attached = this.remote != null;
    position = host.getCurrentPosition();
    if (attached) {
      this.remote.removeListener(remoteListener);
    }
    if (remote != this.remote) {
      sentVideoId = null;
    }
    this.remote = remote;
    remote.addListener(remoteListener);
    if (player.isPlaying()) {
      player.pause();
    }
    sendVideo(host.getCurrentVideoId());
    if (listener != null && !attached) {
      listener.onSuspend();
    }
    message.setText(activity.getString(R.string.playing_on_screen, remote.getScreen().getName()));
    controls.setVisibility(View.VISIBLE);
    view.setVisibility(View.VISIBLE);
    resume();
  }

  public void detachRemote() {
    if (remote != null) {
      remote.removeListener(remoteListener);
      if (listener != null) {
        listener.onSuspendEnd();
      }
    }
    remote = null;
    view.setVisibility(View.GONE);
  }

  /** The screen plays the watched video unless it plays it already or has been sent it. */
  private void sendVideo(String videoId) {
    if (videoId != null && !videoId.equals(remote.getVideoId()) && !videoId.equals(sentVideoId)) {
      sentVideoId = videoId;
      remote.playVideo(videoId, position);
    }
  }

  /** Shows the remote's player state again. */
  public void resume() {
    if (remote != null) {
      RemoteControl.RemotePlayerState state = remote.getPlayerState();
      controls.setState(state == RemoteControl.RemotePlayerState.PLAYING ? DefaultControllerOverlay.State.PLAYING
          : state == RemoteControl.RemotePlayerState.PAUSED ? DefaultControllerOverlay.State.PAUSED
          : state == RemoteControl.RemotePlayerState.ENDED ? DefaultControllerOverlay.State.ENDED
          : DefaultControllerOverlay.State.LOADING);
      view.removeCallbacks(progressTask);
      progressTask.run();
    }
  }

  public void pause() {
    controls.hideControls();
    view.removeCallbacks(progressTask);
  }

  public boolean isRemotePlaying() {
    return remote != null && remote.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING;
  }

  public boolean isRemoteAttached() {
    return remote != null;
  }

  /** Where the screen stands, or where the local playback stood when none is attached. */
  public int getRemotePosition() {
    return remote != null ? (int) remote.getCurrentTimeMillis() : position;
  }

  /** Pairing picks the new screen, whose remote control then attaches. */
  public void onPairingComplete(RemoteManager client) {
  }

  /** A screen reached by its network id is picked, and its remote control then attaches. */
  public void attach(RemoteManager client) {
    onPairingComplete(client);
  }

  @Override
  public void onPlay() {
    remote.play();
    controls.setState(DefaultControllerOverlay.State.PLAYING);
  }

  @Override
  public void onPause() {
    remote.pause();
    controls.setState(DefaultControllerOverlay.State.PAUSED);
  }

  @Override
  public void onReplay() {
    onPlay();
  }

  @Override
  public void onNext() {
    remote.next();
  }

  // The remote screen has no stop, seek, previous, quality or captions of its own.
  @Override
  public void onStop() {
  }

  @Override
  public void onSuspend() {
  }

  @Override
  public void onSeekTo(int time) {
  }

  @Override
  public void onPrevious() {
  }

  @Override
  public void onRetry() {
  }

  @Override
  public void onToggleQuality() {
  }

  @Override
  public void onFullscreen(boolean fullscreen) {
  }

  @Override
  public void onShowControls() {
    controls.showControls();
  }

  @Override
  public void onHideControls() {
    controls.hideControls();
  }

  @Override
  public void onSubtitleTrack(SubtitleTrack track) {
  }
}
