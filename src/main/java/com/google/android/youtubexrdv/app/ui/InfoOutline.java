package com.google.android.youtubexrdv.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.youtubexrdv.R;
import com.google.android.youtubexrdv.app.Navigator;
import com.google.android.youtubexrdv.app.adapter.ItemViewHolder;
import com.google.android.youtubexrdv.app.adapter.PlusOneRenderer;
import com.google.android.youtubexrdv.app.adapter.ViewOutline;
import com.google.android.youtubexrdv.app.plusone.PlusOneClient;
import com.google.android.youtubexrdv.core.Analytics;
import com.google.android.youtubexrdv.core.async.UserAuthorizer;
import com.google.android.youtubexrdv.core.client.ApiService;
import com.google.android.youtubexrdv.core.client.VideoStore;
import com.google.android.youtubexrdv.core.model.Branding;
import com.google.android.youtubexrdv.core.model.Video;
import com.google.android.youtubexrdv.core.outline.CompositeOutline;
import com.google.android.youtubexrdv.core.utils.BitmapLoader;

import java.util.Collections;

/**
 * The phone's details of the video, as the tablet's VideoInfoPanel shows them, with the user's
 * rating and, given a +1 client, the video's +1s; then a separator.
 */
public final class InfoOutline extends CompositeOutline {
  private final VideoInfoPanel panel;
  private final ImageButton likeButton;
  private final ImageButton dislikeButton;
  private final PlusOneRenderer plusOneRenderer;
  private final ItemViewHolder plusOneHolder;

  private InfoOutline(Activity activity, View view, VideoInfoPanel panel,
      PlusOneRenderer plusOneRenderer) {
    super(new ViewOutline(view), VideoDetailPresenter.createSeparator(activity.getLayoutInflater()));
    this.panel = panel;
    this.likeButton = (ImageButton) view.findViewById(R.id.like_button);
    this.dislikeButton = (ImageButton) view.findViewById(R.id.dislike_button);
    this.plusOneRenderer = plusOneRenderer;
    this.plusOneHolder = plusOneRenderer == null ? null : plusOneRenderer.createHolder(view, null);
  }

  /** plusOneClient may be null: the +1s are not shown then. */
  public static InfoOutline create(Activity activity, Analytics analytics, Navigator navigator,
      UserAuthorizer userAuthorizer, ApiService apiService, VideoStore videoStore,
      BitmapLoader bitmapLoader, PlusOneClient plusOneClient) {
    View view = activity.getLayoutInflater().inflate(R.layout.watch_info, null);
    VideoInfoPanel panel = new VideoInfoPanel(activity, view, analytics, navigator, apiService,
        videoStore, null, userAuthorizer, apiService, bitmapLoader);
    return new InfoOutline(activity, view, panel,
        plusOneClient == null ? null : new PlusOneRenderer(activity, plusOneClient));
  }

  public void setVideo(Video video) {
    panel.setVideo(video);
    if (plusOneRenderer != null) {
      plusOneRenderer.setItems(Collections.singleton(video));
      plusOneHolder.bind(0, video);
    }
  }

  /** The handler marks the user's rating on the like and dislike buttons. */
  public void setActionHandler(VideoActionHandler actionHandler) {
    actionHandler.setRatingButtons(likeButton, dislikeButton);
  }

  public void setLoading(boolean loading) {
    panel.setLoading(loading);
  }

  public void setBranding(Branding branding) {
    panel.setBranding(branding);
  }

  /** The details are the only section. */
  public void setInfoSection(InfoSection section) {
  }
}
