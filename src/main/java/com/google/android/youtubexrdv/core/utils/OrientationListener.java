package com.google.android.youtubexrdv.core.utils;

/**
 * Told by DeviceOrientationHelper when the device has been turned to the orientation that the
 * screen was locked to, so that the sensor may decide again.
 */
public interface OrientationListener {
  void lockSensorOrientation();
}
