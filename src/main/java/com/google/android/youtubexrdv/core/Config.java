package com.google.android.youtubexrdv.core;

/**
 * The settings that the core reads. AppConfig adds the app's.
 */
public class Config {
  /** The options of FeedSource.setOptions for the app's video rows. */
  public int getFeedOptions() {
    return FeedConfig.SHOW_OWNER;
  }
}
