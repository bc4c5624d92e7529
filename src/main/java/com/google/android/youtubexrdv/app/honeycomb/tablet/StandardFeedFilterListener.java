package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.app.ui.EnumListener;

/**
 * Any standard feed filter change reloads the videos; the new value is not read.
 */
final class StandardFeedFilterListener implements EnumListener {

  final BrowseController controller;

  StandardFeedFilterListener(BrowseController browsecontroller) {
    controller = browsecontroller;
  }

  @Override
  public void onEnumChanged(Enum value) {
    controller.refreshVideos();
  }
}
