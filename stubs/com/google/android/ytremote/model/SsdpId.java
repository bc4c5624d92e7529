// Stand-in for the remote-screen client library's id of a screen found over SSDP (the library
// can't be had).
package com.google.android.ytremote.model;

public final class SsdpId {
  public SsdpId(String id) {
  }
}
