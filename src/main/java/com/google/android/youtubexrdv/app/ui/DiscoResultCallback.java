/*
 * Handles the reply to the music-video lookup that VideoDetailPresenter.showVideo starts. On
 * success it copies the artist and track details into the presenter's artist sections, then starts
 * the related-artists lookup. When nothing is found or the lookup fails, it tells the presenter's
 * status listener instead.
 */
package com.google.android.youtubexrdv.app.ui;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.Optional;
import com.google.android.youtubexrdv.core.model.MusicVideo;

final class DiscoResultCallback implements AsyncCallback {
  final VideoDetailPresenter presenter;

  DiscoResultCallback(VideoDetailPresenter paramVideoDetailPresenter) {
    this.presenter = paramVideoDetailPresenter;
  }

  @Override
  public final void onError(Object paramObject, Exception paramException) {
    L.warn("failed to get disco results for ID " + paramObject + " : " + paramException);
    this.presenter.statusListener.onMusicInfoUnavailable();
  }

  @Override
  public final void onResponse(Object paramObject1, Object paramObject2) {
    // The reply arrives wrapped in an Optional, and a null from get counts as no music data for
    // this video, the same outcome as an error.
    MusicVideo localMusicVideo = (MusicVideo)((Optional)paramObject2).get();
    if (localMusicVideo == null) {
      this.presenter.statusListener.onMusicInfoUnavailable();
    } else {
      this.presenter.musicVideo = localMusicVideo;
      this.presenter.artistInfoOutline.setArtistName(localMusicVideo.artistName);
      this.presenter.artistTracksOutline.setTrackId(localMusicVideo.trackId);
      this.presenter.artistTracksOutline.setArtistName(localMusicVideo.artistName);
      VideoDetailPresenter.requestRelatedArtists(this.presenter, localMusicVideo.artistId);
    }
  }
}
