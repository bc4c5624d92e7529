package com.google.android.youtubexrdv.core.player;

import android.app.Activity;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * The player: a media player on the video surface that plays the stream it is given. It tells the
 * handler set on it what it does, as the message's what: 2 playing, 3 paused, 4 ended, 8 stopped
 * or loading another stream, 9 failed. The stream chooser holds the app's stream settings.
 */
public final class PlayerController extends DelegatingMediaPlayer implements SurfaceListener {
  private final Activity activity;
  final DefaultPlayerSurface surface;
  final StreamChooser streamChooser;
  private Handler handler;

  public PlayerController(Activity activity, DefaultPlayerSurface surface,
      StreamChooser streamChooser) {
    super(new DefaultMediaPlayer());
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.surface = Preconditions.checkNotNull(surface, "surface cannot be null");
    this.streamChooser = Preconditions.checkNotNull(streamChooser, "streamChooser cannot be null");
    setAudioStreamType(AudioManager.STREAM_MUSIC);
    setScreenOnWhilePlaying(true);
    surface.setListener(this);
  }

  /** The zoom, in percent, with which the video fills the gap that fitting leaves. */
  public void applySettings(int zoomPercent) {
    surface.setZoom(zoomPercent);
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /** Loads a stream; onPrepared follows. */
  void open(Uri uri) {
    report(8);
    setDataSource(activity, uri);
    prepareAsync();
  }

  public void play() {
    start();
  }

  /** Pauses, and tells the listener and the handler that playback stopped. */
  public void stop() {
    if (isPlaying()) {
      super.pause();
      dispatchPlayingChanged(false);
    }
    report(8);
  }

  @Override
  public void start() {
    super.start();
    dispatchPlayingChanged(true);
    report(2);
  }

  @Override
  public void pause() {
    super.pause();
    dispatchPlayingChanged(false);
    report(3);
  }

  @Override
  public void onCompletion(MediaPlayerApi mp) {
    report(4);
    super.onCompletion(mp);
  }

  @Override
  public boolean onError(MediaPlayerApi mp, int what, int extra) {
    report(9);
    return super.onError(mp, what, extra);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    setDisplay(holder);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    setDisplay(null);
  }

  private void report(int what) {
    if (handler != null) {
      handler.sendEmptyMessage(what);
    }
  }
}
