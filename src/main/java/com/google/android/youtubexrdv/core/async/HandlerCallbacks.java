/*
 * Wraps an AsyncCallback so that both events are posted to the given Handler and run on its
 * Looper's thread in the order they were posted. Unlike ActivityCallback, nothing is dropped while
 * the looper still runs.
 */
package com.google.android.youtubexrdv.core.async;

import android.os.Handler;

import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Hands results on to a callback on a Handler's thread.
 */
public final class HandlerCallbacks {
  private HandlerCallbacks() {
  }

  public static AsyncCallback wrap(final Handler handler, final AsyncCallback target) {
    // Both are checked here, when wrapping, so a null fails at once rather than on the first
    // result.
    Preconditions.checkNotNull(handler, "handler cannot be null");
    Preconditions.checkNotNull(target, "target cannot be null");
    return new AsyncCallback() {
      @Override
      public void onResponse(final Object request, final Object result) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            target.onResponse(request, result);
          }
        });
      }

      @Override
      public void onError(final Object request, final Exception e) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            target.onError(request, e);
          }
        });
      }
    };
  }
}
