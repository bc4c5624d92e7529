package com.google.android.youtubexrdv.core.model;

import java.util.List;

/**
 * A caption track of a video.
 */
public final class SubtitleTrack {
  public String name;
  /** The timed lines, each [start ms, end ms, text], in time order. */
  public List<List<Object>> lines;

  /** The text of the line at the position; null between lines. */
  public String lineAt(int positionMs) {
    for (List<Object> line : lines) {
      if (positionMs >= ((Number) line.get(0)).intValue()
          && positionMs < ((Number) line.get(1)).intValue()) {
        return (String) line.get(2);
      }
    }
    return null;
  }
}
