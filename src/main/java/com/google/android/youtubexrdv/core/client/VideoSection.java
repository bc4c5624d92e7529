package com.google.android.youtubexrdv.core.client;

/**
 * Where a video was found. Its name is the referrer that travels with a watch request.
 */
public final class VideoSection {
  private final String name;

  public VideoSection(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
