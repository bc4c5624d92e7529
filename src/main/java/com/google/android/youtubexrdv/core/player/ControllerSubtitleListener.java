/*
 * Forwards a subtitle track picked in the subtitle UI straight to the overlay's controls through
 * onSubtitleTrack, with no checks of its own.
 */
package com.google.android.youtubexrdv.core.player;

import com.google.android.youtubexrdv.core.model.SubtitleTrack;
import com.google.android.youtubexrdv.core.ui.SubtitleListener;

final class ControllerSubtitleListener implements SubtitleListener {

  final DefaultControllerOverlay overlay;

  ControllerSubtitleListener(DefaultControllerOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public final void onSubtitleTrackSelected(SubtitleTrack track) {
    overlay.controls.onSubtitleTrack(track);
  } 
}
