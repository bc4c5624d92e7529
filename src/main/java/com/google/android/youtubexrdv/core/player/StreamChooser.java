package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.Stream;
import com.google.android.youtubexrdv.core.model.StreamSelection;
import com.google.android.youtubexrdv.core.model.Video;

import java.util.Set;

/**
 * Chooses which of a video's streams to play.
 */
public interface StreamChooser {
  /**
   * @param supportedMimeTypes the MIME types that can be played, or null for any
   * @throws MissingStreamException if no stream can be played
   */
  StreamSelection chooseStreams(Video video, Set<String> supportedMimeTypes)
      throws MissingStreamException;

  /** The preferred quality among the given ones, or null if none fits. */
  Stream.Quality chooseQuality(Set<Stream.Quality> qualities, boolean preferHD);

  /** Whether quality may be chosen automatically on this network. */
  boolean canAutoSelect();
}
