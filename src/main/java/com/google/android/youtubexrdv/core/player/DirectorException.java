package com.google.android.youtubexrdv.core.player;

/**
 * Why the Director can't play a video; the message is for the user.
 */
public final class DirectorException extends Exception {
  public enum ErrorReason {
    /** The video could not be loaded; retrying may help. */
    REQUEST_FAILED,
    /** The video has no stream that this player can play, or its stream failed. */
    CANNOT_PLAY
  }

  public final ErrorReason reason;

  DirectorException(ErrorReason reason, String message, Throwable cause) {
    super(message, cause);
    this.reason = reason;
  }
}
