package com.google.android.youtubexrdv.core.model;

/**
 * The streams chosen for a video: an HD and an SD one, either of which may be missing.
 */
public final class StreamSelection {
  public final Stream hdStream;
  public final Stream sdStream;

  /** A single stream, as for live or HLS playback. */
  public StreamSelection(Stream stream) {
    this(stream, null);
  }

  public StreamSelection(Stream hdStream, Stream sdStream) {
    if (hdStream == null && sdStream == null) {
      throw new IllegalArgumentException("hdStream and sdStream cannot both be null");
    }
    this.hdStream = hdStream;
    this.sdStream = sdStream;
  }
}
