package com.google.android.youtubexrdv.core.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * While enabled, watches how the device is held. Once it is held the way the screen is shown, the
 * listener is told and the helper disables itself.
 */
public final class DeviceOrientationHelper extends OrientationEventListener {
  private final Activity activity;
  private final OrientationListener listener;

  public DeviceOrientationHelper(Activity activity, OrientationListener listener) {
    super(activity);
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public void onOrientationChanged(int degrees) {
    if (degrees == ORIENTATION_UNKNOWN) {
      return;
    }
    // Within 30 degrees of 90 or 270 the device is held sideways.
    int fromUpright = Math.abs(((degrees + 90) % 180) - 90);
    boolean heldLandscape = fromUpright > 60;
    boolean heldPortrait = fromUpright < 30;
    boolean shownLandscape = activity.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
    if (shownLandscape ? heldLandscape : heldPortrait) {
      disable();
      listener.lockSensorOrientation();
    }
  }
}
