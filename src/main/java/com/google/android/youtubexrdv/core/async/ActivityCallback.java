/*
 * Wraps an AsyncCallback so that results arriving on any thread reach it on the activity's UI
 * thread. onResponse and onError each post a Runnable that forwards only if the activity is not
 * finishing at that moment.
 */
package com.google.android.youtubexrdv.core.async;

import android.app.Activity;

import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Hands a result on to a callback on an activity's UI thread, and drops it once the activity is
 * finishing. create and wrap are the same.
 */
public class ActivityCallback implements AsyncCallback {
  private final Activity activity;
  private final AsyncCallback target;

  /**
   * Package-private, so code outside this package builds instances through create or wrap.
   */
  ActivityCallback(Activity activity, AsyncCallback target) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.target = Preconditions.checkNotNull(target, "target cannot be null");
  }

  public static ActivityCallback create(Activity activity, AsyncCallback target) {
    return new ActivityCallback(activity, target);
  }

  public static ActivityCallback wrap(Activity activity, AsyncCallback target) {
    return new ActivityCallback(activity, target);
  }

  @Override
  public void onResponse(final Object request, final Object result) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Checked when the Runnable runs, not when it is posted, so a result queued just before
        // the activity starts finishing is still dropped.
        if (!activity.isFinishing()) {
          target.onResponse(request, result);
        }
      }
    });
  }

  @Override
  public void onError(final Object request, final Exception e) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          target.onError(request, e);
        }
      }
    });
  }
}
