package com.google.android.youtubexrdv.core.ui;

import com.google.android.youtubexrdv.core.async.GDataRequest;

/**
 * Something that loads feeds into a view.
 */
public interface ItemPresenter {
  void start();

  void stop();

  void load(GDataRequest... requests);
}
