package com.google.android.youtubexrdv.core.async;

import android.app.Activity;

/**
 * An ActivityCallback under another name.
 */
public class UiCallback extends ActivityCallback {
  UiCallback(Activity activity, AsyncCallback target) {
    super(activity, target);
  }

  public static UiCallback wrap(Activity activity, AsyncCallback target) {
    return new UiCallback(activity, target);
  }
}
