/*
 * Adapts android.media.MediaPlayer to MediaPlayerApi: each call passes straight to the one wrapped
 * player, and each player callback comes back through this object to a single MediaPlayerListener.
 * IOExceptions from setting a source or from prepare are not thrown but handed to the listener as
 * an I/O error. setListener must run before a source is set, since both the callbacks and these
 * caught errors call the listener directly.
 */
package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The MediaPlayerApi of android.media.MediaPlayer. A new data source resets the player first, so
 * one instance plays one stream after another.
 */
final class DefaultMediaPlayer implements MediaPlayerApi, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
  /**
   * A fixed set; getSupportedMimeTypes returns this same instance on every call.
   */
  private static final Set<String> MIME_TYPES =
      new HashSet<String>(Arrays.asList("video/mp4", "video/3gpp", "application/x-mpegURL"));

  private final MediaPlayer player = new MediaPlayer();
  private MediaPlayerListener listener;

  DefaultMediaPlayer() {
    // Registers this object for all six player callbacks, so each event reaches the listener
    // through the methods below.
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    player.setOnErrorListener(this);
    player.setOnInfoListener(this);
    player.setOnBufferingUpdateListener(this);
    player.setOnVideoSizeChangedListener(this);
  }

  @Override
  public void setDataSource(Context context, Uri uri) {
    // MediaPlayer accepts a data source only in its idle state, so the reset lets a used instance
    // take a new stream instead of throwing IllegalStateException.
    player.reset();
    try {
      player.setDataSource(context, uri);
    } catch (IOException e) {
      // Reported as what MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO, the same path a player
      // error takes; the listener's return value is dropped.
      onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
    }
  }

  @Override
  public void setDataSource(String path) {
    player.reset();
    try {
      player.setDataSource(path);
    } catch (IOException e) {
      onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
    }
  }

  @Override
  public void prepare() {
    try {
      // Blocks the calling thread until the stream is ready or fails.
      player.prepare();
    } catch (IOException e) {
      onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
    }
  }

  @Override
  public void prepareAsync() {
    // Returns at once; readiness arrives later through onPrepared.
    player.prepareAsync();
  }

  @Override
  public void start() {
    player.start();
  }

  @Override
  public void pause() {
    player.pause();
  }

  @Override
  public void release() {
    player.release();
  }

  @Override
  public int getCurrentPosition() {
    return player.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return player.getDuration();
  }

  @Override
  public void seekTo(int positionMs) {
    player.seekTo(positionMs);
  }

  @Override
  public void setScreenOnWhilePlaying(boolean screenOn) {
    player.setScreenOnWhilePlaying(screenOn);
  }

  @Override
  public void setAudioStreamType(int streamType) {
    player.setAudioStreamType(streamType);
  }

  @Override
  public void setDisplay(SurfaceHolder holder) {
    player.setDisplay(holder);
  }

  @Override
  public void setSurface(Surface surface) {
    player.setSurface(surface);
  }

  @Override
  public boolean isPlaying() {
    return player.isPlaying();
  }

  @Override
  public void setListener(MediaPlayerListener listener) {
    this.listener = listener;
  }

  @Override
  public Set getSupportedMimeTypes() {
    return MIME_TYPES;
  }

  /** A live stream has no duration, and can't be sought. */
  @Override
  public boolean canSeek() {
    // Only a positive duration counts as seekable, so 0 or a negative duration gives false.
    return player.getDuration() > 0;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    listener.onPrepared(this);
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    listener.onCompletion(this);
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    // MediaPlayer reads this result as whether the error was handled; false makes it also call
    // onCompletion.
    return listener.onError(this, what, extra);
  }

  /** Buffering that stalls playback is reported as a delay. */
  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      // The listener hears the delay first, then the same event through onInfo below.
      listener.onDelayed();
    }
    return listener.onInfo(this, what, extra);
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    listener.onBufferingUpdate(percent);
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    listener.onVideoSizeChanged(this, width, height);
  }
}
