package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.app.ui.ItemActionListener;
import com.google.android.youtubexrdv.core.model.Video;

final class RemoveWatchLaterItemListener implements ItemActionListener {
  final WatchLaterActivity activity;
  final int position;

  RemoveWatchLaterItemListener(WatchLaterActivity paramWatchLaterActivity, int paramInt) {
    this.activity = paramWatchLaterActivity;
    this.position = paramInt;
  }

  @Override
  public final boolean onRemoveRequested(int paramInt, Object paramObject) {
    Video localVideo = (Video) paramObject;
    if (paramInt == this.position) {
      this.activity.getAnalytics().trackAction("RemoveWatchLater");
      WatchLaterActivity.removeFromWatchLater(this.activity, localVideo);
      return true;
    }
    return false;
  }
}
