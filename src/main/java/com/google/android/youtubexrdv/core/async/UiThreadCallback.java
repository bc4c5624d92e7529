package com.google.android.youtubexrdv.core.async;

import android.app.Activity;

/**
 * An ActivityCallback under another name.
 */
public class UiThreadCallback extends ActivityCallback {
  UiThreadCallback(Activity activity, AsyncCallback target) {
    super(activity, target);
  }

  public static UiThreadCallback wrap(Activity activity, AsyncCallback target) {
    return new UiThreadCallback(activity, target);
  }
}
