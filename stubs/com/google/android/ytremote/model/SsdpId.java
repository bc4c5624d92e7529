// Stand-in for the remote-screen client library's id of a screen found over SSDP (the library
// can't be had).
package com.google.android.ytremote.model;

public final class SsdpId {
  private final String id;

  public SsdpId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
