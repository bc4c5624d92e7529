package com.google.android.youtubexrdv.core.async.iterator;

import com.google.android.youtubexrdv.core.async.AsyncCallback;

/**
 * Walks a sequence of videos to play. current, next and previous deliver a Video.
 */
public interface VideoIterator {
  int getCurrentIndex();

  boolean hasNext();

  boolean hasPrevious();

  void current(AsyncCallback callback);

  void next(AsyncCallback callback);

  void previous(AsyncCallback callback);
}
