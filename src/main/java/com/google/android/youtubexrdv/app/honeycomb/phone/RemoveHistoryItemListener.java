/*
 * Handles a remove request from a history row. It acts only when the action code equals the
 * position given at construction: it logs a "RemoveFromHistory" action and starts the removal for
 * that video. The return value tells the caller whether the request was handled.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.core.model.Video;

final class RemoveHistoryItemListener implements ItemActionListener {
  final WatchHistoryActivity activity;
  final int position;

  RemoveHistoryItemListener(WatchHistoryActivity paramWatchHistoryActivity, int position) {
    this.activity = paramWatchHistoryActivity;
    this.position = position;
  }

  @Override
  public final boolean onRemoveRequested(int action, Object item) {
    Video localVideo = (Video) item;
    if (action == this.position) {
      this.activity.getAnalytics().trackAction("RemoveFromHistory");
      WatchHistoryActivity.removeFromHistory(this.activity, localVideo);
      return true;
    }
    return false;
  }
}
