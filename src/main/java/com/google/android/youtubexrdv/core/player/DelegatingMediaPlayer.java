package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Set;

/**
 * A media player replacement implementation that delegates all the real work to
 * another {@code MediaPlayer} implementation.
 *
 */
public abstract class DelegatingMediaPlayer implements MediaPlayerApi, MediaPlayerListener {

  /**
   * Only one listener; setting another replaces it. Null while unset, so every dispatch checks for
   * it.
   */
  private MediaPlayerListener listener;
  private final MediaPlayerApi player;

  /**
   * Constructs a {@code DelegatingMediaPlayer}, that uses the given player to
   * do all the real work.
   *
   * @param player the backing player that the calls are forwarded to
   */
  public DelegatingMediaPlayer(MediaPlayerApi player) {
    this.player = player;
    // Registers this wrapper as the backing player's listener, so its events pass through here
    // before reaching listener.
    player.setListener(this);
  }

  @Override
  public void setDataSource(Context context, Uri uri) {
    player.setDataSource(context, uri);
  }

  @Override
  public void setDataSource(String url) {
    player.setDataSource(url);
  }

  @Override
  public void prepare() {
    player.prepare();
  }

  @Override
  public void prepareAsync() {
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
  public void seekTo(int pos) {
    player.seekTo(pos);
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
  public void setDisplay(SurfaceHolder sh) {
    player.setDisplay(sh);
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
    // Not forwarded to the backing player, which keeps this wrapper as its listener.
    this.listener = listener;
  }

  @Override
  public boolean onInfo(MediaPlayerApi mp, int what, int extra) {
    // The mp argument is dropped; listeners see this wrapper as the source.
    return dispatchInfo(what, extra);
  }

  @Override
  public boolean onError(MediaPlayerApi mp, int what, int extra) {
    return dispatchError(what, extra);
  }

  @Override
  public final void onDelayed() {
    if (listener != null) {
      listener.onDelayed();  // Delay.
    }
  }

  @Override
  public void onPrepared(MediaPlayerApi mp) {
    if (listener != null) {
      // Passes this, not mp, so listeners see the wrapper.
      listener.onPrepared(this);  // Prepared.
    }
  }

  @Override
  public void onBufferingUpdate(int percent) {
    // Buffering, errors, info and completion go through dispatch methods, which subclasses can
    // also call to raise events themselves.
    dispatchBufferingUpdate(percent); // Buffering.
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayerApi mp,
      int width, int height) {
    if (listener != null) {
      listener.onVideoSizeChanged(this, width, height);
    }
  }

  @Override
  public void onCompletion(MediaPlayerApi mp) {
    dispatchCompletion();  // Ended.
  }

  @Override
  public Set getSupportedMimeTypes() {
      return player.getSupportedMimeTypes();
  }

  @Override
  public boolean canSeek() {
      return player.canSeek();
  }

  /**
   * Notifies the registered listener that some specific information is
   * available.
   *
   * @param what the type of information
   * @param extra an extra code, specific to the info
   * @return the listener's result, or false if there is no listener
   */
  protected final boolean dispatchInfo(int what, int extra) {
      // With no listener the info counts as unhandled: false.
      return listener != null ? listener.onInfo(this, what, extra) : false;
  }

  /**
   * Notifies the registered listener of an error.
   *
   * @param what the type of error that has occurred
   * @param extra an extra code, specific to the error
   * @return the listener's result, or false if there is no listener
   */
  public final boolean dispatchError(int what, int extra) {
      // With no listener the error counts as unhandled: false.
      return listener != null ? listener.onError(this, what, extra) : false;
  }

  /**
   * Notifies the registered listener of a buffering update.
   *
   * @param percent the buffered percentage of the content
   */
  public final void dispatchBufferingUpdate(int percent) {
      if (listener != null) {
          listener.onBufferingUpdate(percent);
      }
  }

  /**
   * Notifies the registered listener that playback has completed.
   */
  protected final void dispatchCompletion() {
      if (listener != null) {
          listener.onCompletion(this);
      }
  }

  /** Notifies the registered listener that playback started or paused. */
  protected final void dispatchPlayingChanged(boolean playing) {
      if (listener != null) {
          listener.onPlayingChanged(playing);
      }
  }
}
