package com.google.android.youtubexrdv.core.async;

/**
 * Loads what a request names and hands it to a callback. request is another name for load.
 */
public interface Requester {
  void load(GDataRequest request, AsyncCallback callback);

  default void request(GDataRequest request, AsyncCallback callback) {
    load(request, callback);
  }
}
