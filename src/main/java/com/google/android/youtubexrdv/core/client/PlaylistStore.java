package com.google.android.youtubexrdv.core.client;

import android.net.Uri;

import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequest;
import com.google.android.youtubexrdv.core.async.Optional;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * The music client: which track a video is, and an artist's tracks.
 */
public class PlaylistStore {
  private final ApiService apiService;

  public PlaylistStore(ApiService apiService) {
    this.apiService = Preconditions.checkNotNull(apiService, "apiService cannot be null");
  }

  /** Delivers an Optional of the video's MusicVideo, empty when the video is no track. */
  public void requestMusicVideo(String videoId, final AsyncCallback callback) {
    apiService.getRequester().load(
        GDataRequest.forUri(apiService.uri("api/music/videos/" + Uri.encode(videoId))),
        new AsyncCallback() {
          @Override
          public void onResponse(Object request, Object musicVideo) {
            callback.onResponse(request, Optional.of(musicVideo));
          }

          @Override
          public void onError(Object request, Exception e) {
            callback.onError(request, e);
          }
        });
  }

  /** Delivers the artist's ArtistBundle. */
  public void requestArtistBundle(String artistId, AsyncCallback callback) {
    apiService.getRequester().load(
        GDataRequest.forUri(apiService.uri("api/music/artists/" + Uri.encode(artistId))), callback);
  }
}
