package com.google.android.youtubexrdv.app.honeycomb.ui;

/**
 * Told how the upload form ended.
 */
public interface AuthListener {
  void onUploadComplete();

  void onUploadCancelled();
}
