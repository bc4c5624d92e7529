/*
 * Maps each video id to its Video under one lock, so get and put may be called from different
 * threads.
 */
package com.google.android.youtubexrdv.core.client;

import com.google.android.youtubexrdv.core.model.Video;

import java.util.HashMap;
import java.util.Map;

/**
 * The videos loaded for playback, by id.
 */
public class ContentCache {
  private final Map<String, Video> videos = new HashMap<String, Video>();

  public synchronized Video get(String videoId) {
    return videos.get(videoId);
  }

  public synchronized void put(Video video) {
    // A later video with the same id replaces the earlier one.
    videos.put(video.id, video);
  }
}
