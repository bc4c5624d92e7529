package com.google.android.youtubexrdv.core.player;

/**
 * Thrown when a video has no stream that can be played here.
 */
public final class MissingStreamException extends Exception {
  private static final long serialVersionUID = 1L;

  public MissingStreamException() {
    super("no playable stream");
  }
}
