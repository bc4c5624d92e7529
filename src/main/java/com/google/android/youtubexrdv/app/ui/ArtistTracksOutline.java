/*
 * Lists the artist's other tracks under a heading, with a status row and a separator below.
 * setTracks clears what was shown, leaves out the track that is playing, and asks the API service
 * for the videos of the remaining tracks in one request. The answer goes to an
 * ArtistTracksCallback that holds this outline and reads its package-visible fields. setTrackId
 * must be called before setTracks; otherwise nothing matches and the playing track is listed too.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.content.Context;

import com.google.android.youtubexrdv.app.adapter.ArtistTrackAdapter;
import com.google.android.youtubexrdv.app.adapter.PagingAdapter;
import com.google.android.youtubexrdv.app.adapter.SectionOutline;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.model.MusicVideo;
import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The artist's other tracks: each with its video, which a batch request fetches; then a
 * separator. The track playing is left out.
 */
public final class ArtistTracksOutline extends CompositeOutline {
  final Context context;
  final ButtonStatusOutline buttonStatus;
  /** The tracks shown, by video id. */
  final Map<String, MusicVideo> tracksById = new HashMap<String, MusicVideo>();
  /**
   * The cast requires the paging adapter to wrap an ArtistTrackAdapter.
   */
  final ArtistTrackAdapter trackAdapter;
  String artistName;
  private final Activity activity;
  private final ApiService apiService;
  private final PagingAdapter pagingAdapter;
  private String trackId;

  public ArtistTracksOutline(Activity activity, ApiService apiService, PagingAdapter pagingAdapter,
      SectionOutline sectionOutline, CompositeOutline bodyOutline,
      ButtonStatusOutline buttonStatus) {
    super(sectionOutline, bodyOutline,
        VideoDetailPresenter.createSeparator(activity.getLayoutInflater()));
    this.activity = activity;
    this.context = activity;
    this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
    this.pagingAdapter = Preconditions.checkNotNull(pagingAdapter, "pagingAdapter cannot be null");
    this.trackAdapter = (ArtistTrackAdapter) pagingAdapter.getWrappedAdapter();
    this.buttonStatus = Preconditions.checkNotNull(buttonStatus, "buttonStatus cannot be null");
  }

  /** The track playing. */
  public void setTrackId(String trackId) {
    this.trackId = trackId;
  }

  public void setArtistName(String artistName) {
    this.artistName = artistName;
  }

  /** Replaces the tracks with those of the artist's tape. */
  public void setTracks(List<MusicVideo> tape) {
    // The map and both adapters are emptied before the new request, so tracks from a previous tape
    // never mix with the new ones.
    tracksById.clear();
    trackAdapter.clear();
    pagingAdapter.reset();
    List<String> videoIds = new ArrayList<String>();
    for (MusicVideo track : tape) {
      // Tracks are compared by track id but stored by video id. For a tape A, B, C with B playing,
      // only the videos of A and C are requested. If two tracks share a video id, the later one
      // replaces the earlier in the map, although the id is added to the request twice.
      if (!track.trackId.equals(trackId)) {
        tracksById.put(track.videoId, track);
        videoIds.add(track.videoId);
      }
    }
    // With no other tracks, the status row is hidden and no request is sent.
    if (videoIds.isEmpty()) {
      buttonStatus.hide();
    } else {
      // The progress bar shows until the callback handles the answer.
      buttonStatus.showProgress();
      apiService.requestVideos(videoIds,
          ActivityCallback.create(activity, new ArtistTracksCallback(this)));
    }
  }
}
