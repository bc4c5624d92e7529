package com.google.android.youtubexrdv.app.remote;

/**
 * A screen (TV) that the user has paired with.
 */
public final class RemoteScreen {
  private final String id;
  private final String name;

  public RemoteScreen(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
