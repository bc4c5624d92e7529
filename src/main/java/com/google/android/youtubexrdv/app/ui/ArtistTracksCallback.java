/*
 * Receives the result of a batch load of an artist's tracks and fills the owning
 * ArtistTracksOutline. On success, each returned video is paired with the owner's tracksById entry
 * for its id, and all pairs go to the owner's track adapter. On error, a message naming the artist
 * is shown in the owner's status row.
 */
package com.google.android.youtubexrdv.app.ui;

import android.util.Pair;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.BatchEntry;
import com.google.android.youtubexrdv.core.model.Video;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class ArtistTracksCallback implements AsyncCallback {

  ArtistTracksCallback(ArtistTracksOutline outline) {
    owner = outline;
  }


  @Override
  public final void onError(Object request, Exception exception) {
    String message = owner.context.getString(R.string.error_loading_artist_tracks, new Object[] {
        owner.artistName
    });
    // Here true is the retry argument, the same second parameter that CommentsSection.onLoadError
    // passes through to showError.
    owner.buttonStatus.showError(message, true);
  }

  @Override
  public final void onResponse(Object request, Object result) {
    List<BatchEntry> entries = (List) result;
    LinkedList tracks = new LinkedList();
    BatchEntry batchentry;
    Video video;
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
        batchentry = (BatchEntry) iterator.next();
        video = (Video) batchentry.data;
        // Entries that failed to load carry no video and are skipped
        if (video != null) {
            // Each pair is the owner's track entry looked up by the video id, followed by the
            // loaded video.
            tracks.add(new Pair(owner.tracksById.get(video.id), video));
        }
    }

    // All pairs are added in one call, and the status row is hidden afterwards.
    owner.trackAdapter.addItems(tracks);
    owner.buttonStatus.hide();
  }

  private ArtistTracksOutline owner;
}
