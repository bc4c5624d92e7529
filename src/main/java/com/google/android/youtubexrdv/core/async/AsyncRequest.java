/*
 * Sits between a loader and the real callback so that a screen can stop hearing about a request it
 * no longer wants; cancel only silences delivery and does not stop the load.
 */
package com.google.android.youtubexrdv.core.async;

import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * A callback that can be cancelled: after cancel, results are dropped.
 */
public final class AsyncRequest implements AsyncCallback {
  private final AsyncCallback target;
  /**
   * volatile, so a cancel made on the UI thread is seen by the thread that delivers the result.
   */
  private volatile boolean cancelled;

  private AsyncRequest(AsyncCallback target) {
    this.target = Preconditions.checkNotNull(target, "target cannot be null");
  }

  public static AsyncRequest create(AsyncCallback target) {
    return new AsyncRequest(target);
  }

  public void cancel() {
    cancelled = true;
  }

  @Override
  public void onResponse(Object request, Object result) {
    if (!cancelled) {
      target.onResponse(request, result);
    }
  }

  @Override
  public void onError(Object request, Exception e) {
    if (!cancelled) {
      target.onError(request, e);
    }
  }
}
