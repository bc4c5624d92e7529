package com.google.android.youtubexrdv.app.ui;

/**
 * The view of a video's details beside its actions, told while an action runs.
 */
public interface VideoDetailView {
  void setLoading(boolean loading);
}
