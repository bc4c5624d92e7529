package com.google.android.youtubexrdv.core.async;

/**
 * Loads what a request names and hands it to a callback.
 */
public interface ArtistTapeLoader {
  void load(GDataRequest request, AsyncCallback callback);
}
