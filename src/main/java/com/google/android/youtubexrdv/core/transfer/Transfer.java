package com.google.android.youtubexrdv.core.transfer;

import android.os.Bundle;

/**
 * A video on its way to the server. properties holds what the upload form gave ("title",
 * "description", "account") and, once the server has made the video, its id under "video_id".
 * The upload thread counts bytesTransferred; status changes reach listeners on the main thread.
 */
public final class Transfer {
  public enum Status {
    PENDING, RUNNING, COMPLETED, FAILED, CANCELED
  }

  public final Bundle properties;
  public final long totalBytes;
  public volatile Status status = Status.PENDING;
  public volatile long bytesTransferred;

  public Transfer(Bundle properties, long totalBytes) {
    this.properties = properties;
    this.totalBytes = totalBytes;
  }
}
