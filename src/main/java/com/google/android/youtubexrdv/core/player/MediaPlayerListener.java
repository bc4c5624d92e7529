package com.google.android.youtubexrdv.core.player;

/**
 * Told of a MediaPlayerApi's events, those of android.media.MediaPlayer. A listener overrides the
 * ones it needs; info and errors it leaves are unhandled.
 */
public interface MediaPlayerListener {
  default boolean onInfo(MediaPlayerApi player, int what, int extra) {
    return false;
  }

  default boolean onError(MediaPlayerApi player, int what, int extra) {
    return false;
  }

  /** Playback waits for more of the stream. */
  default void onDelayed() {
  }

  default void onPrepared(MediaPlayerApi player) {
  }

  default void onBufferingUpdate(int percent) {
  }

  default void onVideoSizeChanged(MediaPlayerApi player, int width, int height) {
  }

  default void onCompletion(MediaPlayerApi player) {
  }

  /** Playback started (true) or paused (false), whoever asked for it. */
  default void onPlayingChanged(boolean playing) {
  }
}
