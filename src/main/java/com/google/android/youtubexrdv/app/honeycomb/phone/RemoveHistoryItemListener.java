package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.core.model.Video;

final class RemoveHistoryItemListener implements ItemActionListener {
  final WatchHistoryActivity activity;
  final int position;

  RemoveHistoryItemListener(WatchHistoryActivity paramWatchHistoryActivity, int paramInt) {
    this.activity = paramWatchHistoryActivity;
    this.position = paramInt;
  }

  @Override
  public final boolean onRemoveRequested(int paramInt, Object paramObject) {
    Video localVideo = (Video) paramObject;
    if (paramInt == this.position) {
      this.activity.getAnalytics().trackAction("RemoveFromHistory");
      WatchHistoryActivity.removeFromHistory(this.activity, localVideo);
      return true;
    }
    return false;
  }
}
