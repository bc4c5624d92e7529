package com.google.android.youtubexrdv.core.async;

import android.app.Activity;

/**
 * Callback wrappers.
 */
public final class AsyncCallbacks {
  private AsyncCallbacks() {
  }

  /** The same as ActivityCallback.wrap. */
  public static AsyncCallback forActivity(Activity activity, AsyncCallback target) {
    return ActivityCallback.wrap(activity, target);
  }
}
