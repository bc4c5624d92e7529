package com.google.android.youtubexrdv.app.honeycomb.phone;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.prefetch.PrefetchService;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.utils.Util;

final class RemoveWatchLaterCallback implements AsyncCallback {
  final WatchLaterActivity activity;
  final Video video;

  RemoveWatchLaterCallback(WatchLaterActivity paramWatchLaterActivity, Video paramVideo) {
    this.activity = paramWatchLaterActivity;
    this.video = paramVideo;
  }

  @Override
  public final void onError(Object paramObject, Exception paramException) {
    this.activity.connectivity.handleError(paramException);
  }

  @Override
  public final void onSuccess(Object paramObject1, Object paramObject2) {
    this.activity.adapter.remove(this.video);
    Util.showToast(this.activity, R.string.remove_watch_later_done, 1);
    PrefetchService.requestPrefetch(this.activity);
  }
}
