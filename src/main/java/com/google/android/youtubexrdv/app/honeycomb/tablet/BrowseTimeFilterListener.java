package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.app.ui.EnumListener;

/**
 * Any time filter change reloads the videos; the new value is not read.
 */
final class BrowseTimeFilterListener implements EnumListener {

  final BrowseController controller;

  BrowseTimeFilterListener(BrowseController browsecontroller) {
    controller = browsecontroller;
  }

  @Override
  public void onEnumChanged(Enum theEnum) {
    controller.refreshVideos();
  }
}
