/*
 * Turns the reply to an artist-tape request into playback in the watch activity. On success, each
 * tape entry's video id is copied in tape order and passed to startPlayback with the stored auth
 * and start index 0. On error, a message built from the exception is shown through the activity.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.ArtistBundle;
import com.google.android.youtubexrdv.core.model.MusicVideo;
import com.google.android.youtubexrdv.core.model.UserAuth;

import java.util.Iterator;
import java.util.LinkedList;

final class ArtistTapeCallback implements AsyncCallback {
  final WatchActivity activity;
  private final UserAuth auth;

  @Override
  public final void onError(Object request, Exception exception) {
    activity.showError(activity.messenger.getErrorMessage(exception));
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void onSuccess(Object request, Object response) {
    ArtistBundle localArtistBundle = (ArtistBundle) response;
    // An empty tape leaves nothing to play, so the user sees the generic error and the watch
    // screen closes instead of starting playback.
    if (localArtistBundle.artistTape.isEmpty()) {
      L.debug("empty artist tape");
      this.activity.messenger.showMessage(R.string.error_generic);
      this.activity.finish();
      return;
    }
    LinkedList localLinkedList = new LinkedList();
    Iterator localIterator = localArtistBundle.artistTape.iterator();
    while (localIterator.hasNext()) {
      localLinkedList.add(((MusicVideo) localIterator.next()).videoId);
    }
    this.activity.startPlayback(this.auth, null, localLinkedList, null, 0);
  }

  public ArtistTapeCallback(WatchActivity paramWatchActivity, UserAuth paramUserAuth) {
    this.activity = paramWatchActivity;
    this.auth = paramUserAuth;
  }
}
