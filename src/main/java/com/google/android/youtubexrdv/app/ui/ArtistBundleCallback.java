package com.google.android.youtubexrdv.app.ui;

import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.ArtistBundle;

/**
 * Receives the artist of the music video shown: fills the artist's tracks and related artists and
 * shows the artist sections. A failure is reported as music info unavailable.
 */
final class ArtistBundleCallback implements AsyncCallback {
  private final VideoDetailPresenter presenter;

  ArtistBundleCallback(VideoDetailPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onResponse(Object request, Object result) {
    ArtistBundle bundle = (ArtistBundle) result;
    presenter.artistTracksOutline.setTracks(bundle.artistTape);
    presenter.relatedArtistsOutline.setArtists(bundle.related);
    VideoDetailPresenter.showArtistSections(presenter, true);
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.warn("failed to get the artist for " + request + " : " + exception);
    presenter.statusListener.onMusicInfoUnavailable();
  }
}
