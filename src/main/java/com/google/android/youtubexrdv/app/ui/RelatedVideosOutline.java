/*
 * Builds the related videos section from three children, and keeps a button-status area in step
 * with the paged adapter's loading. setVideo and setBranding go to a RelatedVideosController built
 * over the adapter's own controller. The adapter reports its load states back through the
 * PagedOutlineListener callbacks, each of which sets one state of the button status. Load-more and
 * retry presses on that button go back to the adapter.
 */
package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.adapter.PagedOutlineListener;
import com.google.android.youtubexrdv.app.adapter.PagedVideoAdapter;
import com.google.android.youtubexrdv.app.adapter.SectionOutline;
import com.google.android.youtubexrdv.core.async.GDataRequestFactory;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.utils.Preconditions;

/**
 * Related videos section: heading, the grid of videos with a load-more button, then a separator.
 * The videos load as the tablet's related list loads them (RelatedVideosController), into the
 * paged adapter, whose pages set the page size.
 */
public final class RelatedVideosOutline extends CompositeOutline
    implements PagedOutlineListener, Outline {
  private final RelatedVideosController controller;
  private final PagedVideoAdapter videoAdapter;
  private final ButtonStatusOutline buttonStatus;
  private final String noRelatedText;

  public RelatedVideosOutline(Activity activity, UserAuthorizer userAuthorizer,
      GDataRequestFactory requestFactory, int pageSize, CompositeOutline bodyOutline,
      SectionOutline sectionOutline, ButtonStatusOutline buttonStatus,
      PagedVideoAdapter videoAdapter) {
    // The children are passed in display order: heading, body, then a separator inflated with the
    // activity's layout inflater.
    super(sectionOutline, bodyOutline,
        VideoDetailPresenter.createSeparator(activity.getLayoutInflater()));
    this.videoAdapter = Preconditions.checkNotNull(videoAdapter, "videoAdapter cannot be null");
    this.buttonStatus = Preconditions.checkNotNull(buttonStatus, "buttonStatus cannot be null");
    // The controller drives the adapter's controller, so the videos it loads land in this
    // section's grid.
    this.controller = new RelatedVideosController(videoAdapter.getController(), userAuthorizer,
        requestFactory);
    // Registering with both the adapter and the button status makes this object the bridge between
    // them: adapter events change the button, and button presses call the adapter.
    videoAdapter.setListener(this);
    buttonStatus.setListener(this);
    // Read once here and shown only by onEmpty.
    noRelatedText = activity.getString(R.string.no_related_videos);
  }

  /** null clears the videos. They load once the branding comes. */
  public void setVideo(Video video) {
    controller.setVideo(video);
  }

  public void setBranding(Branding branding) {
    controller.loadBranding(branding);
  }

  @Override
  public void onCleared() {
    // Cleared and loaded both hide the status area; a later onMoreAvailable brings the load-more
    // button back.
    buttonStatus.hide();
  }

  @Override
  public void onLoading() {
    buttonStatus.showProgress();
  }

  @Override
  public void onLoaded() {
    buttonStatus.hide();
  }

  @Override
  public void onEmpty() {
    buttonStatus.showMessage(noRelatedText, false);
  }

  @Override
  public void onMoreAvailable() {
    buttonStatus.showButton();
  }

  @Override
  public void onLoadError(String message, boolean retry) {
    // The message and the retry flag pass straight through, so the button status decides how a
    // retry is offered.
    buttonStatus.showError(message, retry);
  }

  @Override
  public void onLoadMore() {
    videoAdapter.loadMore();
  }

  @Override
  public void onRetry() {
    videoAdapter.retry();
  }
}
