package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.app.ui.EnumListener;

/**
 * Any time filter change reloads the videos; the new value is not read.
 */
final class ScreenModeListener implements EnumListener {

  final BrowseController controller;

  ScreenModeListener(BrowseController browsecontroller) {
    controller = browsecontroller;
  }

  @Override
  public void onEnumChanged(Enum theEnum) {
    controller.refreshVideos();
  }
}
