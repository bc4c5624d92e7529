/*
 * Implements StreamChooser by passing each of its three calls to a StreamSelector. The selector is
 * built from AppConfig's flags for HD, low bandwidth, disabled quality auto-select and 3D, and
 * from the network status object.
 */
package com.google.android.youtubexrdv.app.player;

import com.google.android.youtubexrdv.app.AppConfig;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.model.Stream;
import com.google.android.youtubexrdv.core.model.StreamSelection;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.player.MissingStreamException;
import com.google.android.youtubexrdv.core.player.StreamChooser;
import com.google.android.youtubexrdv.core.player.StreamSelector;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;

import java.util.Set;

/**
 * The player's stream choice with the app's stream settings, as they stand at each choice, on the
 * current network.
 */
public final class PlayerSettingsProvider implements StreamChooser {
  private final AppConfig config;
  /**
   * Given to each StreamSelector as its source of network status.
   */
  private final BitmapLoader networkStatus;

  public PlayerSettingsProvider(YouTubeApplication application, AppConfig config,
      BitmapLoader networkStatus) {
    this.config = config;
    this.networkStatus = networkStatus;
  }

  /**
   * No selector is cached, so a call made after a setting changes sees the new value, at the cost
   * of one new object per call.
   */
  private StreamChooser selector() {
    return new StreamSelector(networkStatus, config.isHdAllowed(), config.isLowBandwidth(),
        config.isQualityAutoSelectDisabled(), config.is3dAllowed());
  }

  @Override
  public StreamSelection chooseStreams(Video video, Set<String> supportedMimeTypes)
      throws MissingStreamException {
    // A MissingStreamException from the selector reaches the caller unchanged.
    return selector().chooseStreams(video, supportedMimeTypes);
  }

  @Override
  public Stream.Quality chooseQuality(Set<Stream.Quality> qualities, boolean preferHD) {
    return selector().chooseQuality(qualities, preferHD);
  }

  @Override
  public boolean canAutoSelect() {
    return selector().canAutoSelect();
  }
}
