package com.google.android.youtubexrdv.core.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Set;

/**
 * The calls of android.media.MediaPlayer that the player makes, without checked exceptions: a
 * failure reaches the listener's onError.
 */
public interface MediaPlayerApi {
  void setDataSource(Context context, Uri uri);

  void setDataSource(String path);

  void prepare();

  void prepareAsync();

  void start();

  void pause();

  void release();

  int getCurrentPosition();

  int getDuration();

  void seekTo(int positionMs);

  void setScreenOnWhilePlaying(boolean screenOn);

  void setAudioStreamType(int streamType);

  void setDisplay(SurfaceHolder holder);

  void setSurface(Surface surface);

  boolean isPlaying();

  void setListener(MediaPlayerListener listener);

  /** The MIME types of the streams that it can play. */
  Set getSupportedMimeTypes();

  boolean canSeek();
}
