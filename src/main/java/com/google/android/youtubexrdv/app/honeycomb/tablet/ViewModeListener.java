package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.app.ui.EnumListener;

/**
 * Any live feed filter change reloads the videos; the new value is not read.
 */
final class ViewModeListener implements EnumListener {

  final BrowseController controller;

  ViewModeListener(BrowseController browsecontroller) {
    controller = browsecontroller;
  }

  @Override
  public void onEnumChanged(Enum value) {
    controller.refreshVideos();
  }
}
