package com.google.android.youtubexrdv.app.honeycomb.tablet;

import com.google.android.youtubexrdv.app.ui.EnumListener;

/**
 * Any standard feed filter change reloads the videos; the new value is not read.
 */
final class ScopeChangeListener implements EnumListener {

  final BrowseController controller;

  ScopeChangeListener(BrowseController browsecontroller) {
    controller = browsecontroller;
  }

  @Override
  public void onEnumChanged(Enum value) {
    controller.refreshVideos();
  }
}
