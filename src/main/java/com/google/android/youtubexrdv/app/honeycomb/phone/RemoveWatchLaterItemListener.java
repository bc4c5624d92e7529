/*
 * Handles a remove request from a watch later row. It acts only when the action code equals the
 * position given at construction: it logs a "RemoveWatchLater" action and starts the removal for
 * that video. The return value tells the caller whether it was handled.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.core.model.Video;

final class RemoveWatchLaterItemListener implements ItemActionListener {
  final WatchLaterActivity activity;
  final int position;

  RemoveWatchLaterItemListener(WatchLaterActivity paramWatchLaterActivity, int position) {
    this.activity = paramWatchLaterActivity;
    this.position = position;
  }

  @Override
  public final boolean onRemoveRequested(int action, Object item) {
    Video localVideo = (Video) item;
    if (action == this.position) {
      this.activity.getAnalytics().trackAction("RemoveWatchLater");
      WatchLaterActivity.removeFromWatchLater(this.activity, localVideo);
      return true;
    }
    return false;
  }
}
