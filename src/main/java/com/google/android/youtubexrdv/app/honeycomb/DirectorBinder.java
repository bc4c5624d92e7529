package com.google.android.youtubexrdv.app.honeycomb;

import android.app.Activity;
import android.content.res.Configuration;

import com.google.android.youtubexrdv.app.compat.SupportActionBar;
import com.google.android.youtubexrdv.core.player.Director;
import com.google.android.youtubexrdv.core.ui.ControllerOverlayListener;

/**
 * Binds the activity's action bar to the Director's player controls: in landscape, where the
 * player fills the screen, the bar shows and hides with the controls.
 */
public final class DirectorBinder {
  private DirectorBinder() {
  }

  public static void bind(final Activity activity, Director director) {
    final SupportActionBar actionBar = SupportActionBar.from(activity);
    director.addOverlayListener(new ControllerOverlayListener() {
      @Override
      public void setOverlayShown(boolean shown) {
        if (shown) {
          actionBar.show();
        } else if (activity.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
          actionBar.hide();
        }
      }
    });
  }
}
