/*
 * Fetches a remote queue's videos with one request per id, made through the requester and wrapped
 * by ActivityCallback for the activity. The answers fill an array indexed by queue position, and
 * when the last answer of the newest setVideos call comes in, show fills the grid adapter and sets
 * the list's status. init must run first, so that the presenter shows the adapter and taps reach
 * onItemClick. The generation counter is the only state shared across calls.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.VideoPlacements;
import com.google.android.youtubexrdv.app.YouTubeApplication;
import com.google.android.youtubexrdv.core.AccountSettings;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.L;
import com.google.android.youtubexrdv.core.async.ActivityCallback;
import com.google.android.youtubexrdv.core.async.ArtistTapeLoader;
import com.google.android.youtubexrdv.core.async.AsyncCallback;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.ui.ListPresenter;
import com.google.android.youtubexrdv.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of a remote screen's queue: setVideos fetches each queued id and shows the videos in
 * the queue's order once all have answered. A tapped video opens its watch screen.
 */
public final class QueueController implements AdapterView.OnItemClickListener {
  private final Activity activity;
  private final ListPresenter listPresenter;
  private final GridAdapter adapter;
  private final ArtistTapeLoader requester;
  /**
   * Used only by show, to turn a failure into message text.
   */
  private final AccountSettings errorHelper;
  private final Navigator navigator;
  private final Analytics analytics;
  private final GDataRequestFactory requestFactory;
  /** Raised by each setVideos, so that answers for an older queue are dropped. */
  private int generation;

  public QueueController(Activity activity, ListPresenter listPresenter, GridAdapter adapter,
      ArtistTapeLoader requester, AccountSettings errorHelper, Navigator navigator,
      Analytics analytics) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.listPresenter = Preconditions.checkNotNull(listPresenter, "listPresenter cannot be null");
    this.adapter = Preconditions.checkNotNull(adapter, "adapter cannot be null");
    this.requester = Preconditions.checkNotNull(requester, "requester cannot be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
    this.navigator = Preconditions.checkNotNull(navigator, "navigator cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    // Assumes the activity's application is a YouTubeApplication; the cast fails otherwise.
    this.requestFactory = ((YouTubeApplication) activity.getApplication()).getRequestFactory();
  }

  public void init() {
    listPresenter.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
  }

  public void setVideos(List videoIds) {
    final int request = ++generation;
    // Slots follow queue order, so answers in any order still show in that order; a failed slot
    // stays null.
    final Video[] videos = new Video[videoIds.size()];
    // Single-element arrays let the callbacks change shared state; a later error overwrites an
    // earlier one.
    final Exception[] error = new Exception[1];
    final int[] left = {videoIds.size()};
    // An empty queue skips loading: show clears the adapter and shows the empty status. generation
    // was still raised, so answers still pending for an older queue are dropped.
    if (videoIds.isEmpty()) {
      show(videos, null);
      return;
    }
    listPresenter.showLoading();
    for (int i = 0; i < videos.length; i++) {
      final int index = i;
      requester.load(requestFactory.videoRequest((String) videoIds.get(i), null),
          ActivityCallback.wrap(activity, new AsyncCallback() {
            @Override
            public void onResponse(Object requestObject, Object video) {
              videos[index] = (Video) video;
              onAnswered();
            }

            @Override
            public void onError(Object requestObject, Exception e) {
              L.error("cannot load a queued video", e);
              error[0] = e;
              onAnswered();
            }

            private void onAnswered() {
              // Each answer, good or failed, counts down this call's own counter, and the queue is
              // shown only at zero and only if no newer setVideos has run. Example: 3 ids with one
              // failure show after the third answer with 2 videos, and the error stays hidden
              // because some videos are shown.
              if (--left[0] == 0 && request == generation) {
                show(videos, error[0]);
              }
            }
          }));
    }
  }

  /** Videos that could not be had are left out; if none could, the error shows. */
  private void show(Video[] videos, Exception error) {
    List shown = new ArrayList();
    for (Video video : videos) {
      if (video != null) {
        shown.add(video);
      }
    }
    // Clearing and adding go to the wrapped adapter, whose change notice redraws the rows.
    adapter.clear();
    adapter.addAll(shown);
    if (!shown.isEmpty()) {
      listPresenter.hideStatus();
    } else if (error != null) {
      listPresenter.showError(errorHelper.getErrorMessage(error), false);
    } else {
      listPresenter.showEmpty();
    }
  }

  /** The grid reports the tapped cell's own position. */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // show adds only Video objects, so the cast holds for any position a cell reports.
    Video video = (Video) adapter.getItem(position);
    analytics.trackEvent("RemoteQueueGoToWatch");
    navigator.watchVideo(video.id, false, VideoPlacements.REMOTE_CONTROL_BAR);
  }
}
