/*
 * A static factory that always builds an IcsSystemUiHelper from the activity's window and action
 * bar, passing the player view, interactive views and listener through unchanged.
 */
package com.google.android.youtubexrdv.app.compat;

import android.app.Activity;
import android.view.View;

import com.google.android.youtubexrdv.coreicecream.ui.IcsSystemUiHelper;
import com.google.android.youtubexrdv.coreicecream.ui.SystemUiHelper;
import com.google.android.youtubexrdv.coreicecream.ui.SystemUiListener;

public final class SystemUiHelpers {
  private SystemUiHelpers() {
  }

  /** The helper for the activity's window and action bar, around the player view. */
  public static SystemUiHelper create(Activity activity, View playerView, View[] interactiveViews,
      SystemUiListener listener) {
    return new IcsSystemUiHelper(activity.getWindow(), activity.getActionBar(), playerView,
        interactiveViews, listener);
  }
}
