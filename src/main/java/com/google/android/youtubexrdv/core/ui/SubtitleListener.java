package com.google.android.youtubexrdv.core.ui;

import com.google.android.youtubexrdv.core.model.SubtitleTrack;

/**
 * Told which caption track the user picked; null for none.
 */
public interface SubtitleListener {
  void onSubtitleTrackSelected(SubtitleTrack track);
}
