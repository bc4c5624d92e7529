/*
 * Completes a remove-from-watch-later request for one video. On success, the video is removed from
 * the watch later activity's adapter, a long toast confirms it, and a new prefetch is requested.
 * On failure, the exception goes to the activity's error helper. The video is captured at
 * construction, so the matching row is the one removed.
 */
package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.widget.Toast;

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
  public final void onError(Object request, Exception exception) {
    this.activity.errorHelper.handleError(exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    this.activity.adapter.remove(this.video);
    Util.showToast(this.activity, R.string.remove_watch_later_done, Toast.LENGTH_LONG);
    PrefetchService.requestPrefetch(this.activity);
  }
}
