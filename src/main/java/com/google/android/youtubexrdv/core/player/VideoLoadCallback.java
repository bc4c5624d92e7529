/*
 * Delivers the result of loading a video's metadata to Director. A response is cast to Video and
 * passed to onVideoLoaded. An error is first recorded by the playback tracker as PlayErrorGData,
 * then logged and passed to onVideoError.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Stream;
import com.google.android.youtubexrdv.core.model.Video;

final class VideoLoadCallback implements AsyncCallback {
  final Director director;

  VideoLoadCallback(Director director) {
    this.director = director;
  }

  @Override
  public final void onError(Object request, Exception ex) {

    // Tracked with UNKNOWN quality since no stream has been chosen yet.
    director.playbackTracker.track("PlayErrorGData", Stream.Quality.UNKNOWN, false);

    L.error(
        "Error loading video [request=" + request + "]", ex);
    Director.onVideoError(director, ex);
  }

  @Override
  public final void onResponse(Object request, Object response) {

    Video video = (Video) response;
    Director.onVideoLoaded(director, video);
  }
}
