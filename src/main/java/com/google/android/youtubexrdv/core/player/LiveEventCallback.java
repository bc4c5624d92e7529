/*
 * Forwards the outcome of a live event request to Director's static handlers. Errors go to
 * onLiveEventError without being logged here, and a response is cast to LiveEvent and passed to
 * onLiveEventLoaded.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.LiveEvent;

final class LiveEventCallback implements AsyncCallback {
  final Director director;

  LiveEventCallback(Director director) {
    this.director = director;
  }

  @Override
  public final void onError(Object request, Exception ex) {

    Director.onLiveEventError(director, ex);
  }

  @Override
  public final void onResponse(Object request, Object response) {

    LiveEvent liveEvent = (LiveEvent) response;
    Director.onLiveEventLoaded(director, liveEvent);
  }
}
